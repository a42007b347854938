package com.matrixone.apps.framework.ui;

import matrix.db.Context;
import matrix.util.StringList;

/** Stand-in of the host's UI cache: the number generators that the schema gives each type. */
public class UICache {
  /** The series of the type's generators; empty when none. */
  public static StringList getObjectGeneratorRevList(Context context, String type) {
    StringList series = new StringList();
    for (String each : context.schema.getProperty("generators." + type, "").split(","))
      if (!each.isEmpty())
        series.add(each);
    return series;
  }

  /** The name of the type's generator of that series (empty: the type's first); empty when none. */
  public static String getObjectGenerator(Context context, String type, String series) {
    StringList list = getObjectGeneratorRevList(context, type);
    if (series.isEmpty() && !list.isEmpty())
      series = list.get(0);
    return list.contains(series) ? type + "." + series : "";
  }
}
