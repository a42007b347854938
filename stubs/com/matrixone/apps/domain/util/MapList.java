package com.matrixone.apps.domain.util;

import java.util.ArrayList;
import java.util.Map;

/** Stand-in of the host's list of maps, such as a form's fields. */
public class MapList extends ArrayList<Map<String, Object>> {
}
