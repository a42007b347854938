package com.matrixone.apps.domain.util;

import matrix.db.Context;

/** Stand-in of the host's schema properties. */
public class PropertyUtil {
  /** The admin name of a symbolic name such as type_Part; empty for anything else. */
  public static String getSchemaProperty(Context context, String name) {
    return context.schema.getProperty("symbolic." + name, "");
  }
}
