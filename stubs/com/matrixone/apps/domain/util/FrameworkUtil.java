package com.matrixone.apps.domain.util;

import com.matrixone.apps.framework.ui.UICache;

import matrix.db.Context;
import matrix.util.MatrixException;

/** Stand-in of the host's framework utilities, on the Context's schema and in-memory database. */
public class FrameworkUtil {
  /** The application that handles the type; empty where none. */
  public static String getTypeApplicationName(Context context, String type) {
    return context.schema.getProperty("application." + type, "");
  }

  /** The admin name of a symbolic name, or an admin name of that kind (type, policy) itself; else an empty string. */
  public static String getAliasForAdmin(Context context, String kind, String name, boolean cached) {
    String admin = PropertyUtil.getSchemaProperty(context, name);
    if (admin.isEmpty())
      admin = name;
    return context.schema.containsKey(kind + "." + admin) ? admin : "";
  }

  /** Creates the object under the next name of the type's generator of that series (empty: its first) and returns its id. */
  public static String autoName(Context context, String type, String series, String policy, String vault, String revision,
      boolean isPartSpecification, boolean isPublicSpecification) throws MatrixException {
    String generator = UICache.getObjectGenerator(context, type, series);
    if (generator.isEmpty())
      throw new FrameworkException("No number generator '" + series + "' for type " + type);
    return context.create(type, context.nextName(generator), revision, policy, vault);
  }
}
