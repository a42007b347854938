package com.matrixone.apps.domain;

import java.util.HashMap;

import matrix.db.Context;
import matrix.util.MatrixException;

/** Stand-in of the host's domain object: creates a business object in the Context's in-memory database. */
public class DomainObject {
  private final String application;
  private String objectId;

  private DomainObject(String application) {
    this.application = application;
  }

  /** @param application the application that handles the type, empty where none */
  public static DomainObject newInstance(Context context, String type, String application) {
    return new DomainObject(application);
  }

  /** The application that reserves seats for the type, as one entry; none where the type has no application. */
  public String[] getLicenseReservedAPPS() {
    return application.isEmpty() ? new String[0] : new String[] {application};
  }

  public String getDefaultPolicy(Context context, String type) {
    return context.schema.getProperty("type." + type, "");
  }

  /** Stores a new object; a null policy, revision or vault takes the type's default policy, its first revision, the default vault. */
  public void createObject(Context context, String type, String name, String revision, String policy, String vault,
      HashMap attributes) throws MatrixException {
    objectId = context.create(type, name, revision, policy, vault);
  }

  public String getObjectId(Context context) {
    return objectId;
  }
}
