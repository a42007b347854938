package com.matrixone.apps.domain.util;

import java.text.MessageFormat;
import java.util.Locale;

import matrix.db.Context;

/** Stand-in of the host's messages: a bundle's text with the arguments put in. */
public class MessageUtil {
  public static String getMessage(Context context, String objectId, String key, String[] args, String objectKey,
      Locale locale, String bundle) {
    return MessageFormat.format(EnoviaResourceBundle.getProperty(context, bundle, locale, key), (Object[]) args);
  }
}
