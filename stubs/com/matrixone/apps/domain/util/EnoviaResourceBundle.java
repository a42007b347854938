package com.matrixone.apps.domain.util;

import java.util.Locale;
import java.util.ResourceBundle;

import matrix.db.Context;

/** Stand-in of the host's string resources: the bundles are .properties files in stubs/. */
public class EnoviaResourceBundle {
  public static String getProperty(Context context, String bundle, Locale locale, String key) {
    return ResourceBundle.getBundle(bundle, locale).getString(key);
  }
}
