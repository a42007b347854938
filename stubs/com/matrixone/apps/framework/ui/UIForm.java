package com.matrixone.apps.framework.ui;

import java.util.Map;

/** Stand-in of the host's form base class: reads a form field's map. */
public class UIForm {
  public static String getName(Map<String, ?> field) {
    return (String) field.get("name");
  }

  /** The setting from the field's settings map; empty when the field or the setting is missing. */
  public static String getSetting(Map<String, ?> field, String setting) {
    Object settings = field == null ? null : field.get("settings");
    Object value = settings instanceof Map ? ((Map<?, ?>) settings).get(setting) : null;
    return value == null ? "" : value.toString();
  }
}
