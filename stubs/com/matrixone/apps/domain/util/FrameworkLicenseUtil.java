package com.matrixone.apps.domain.util;

import matrix.db.Context;

/** Stand-in of the host's licence check. It stands for a licence server that can't be reached, so it always refuses. */
public class FrameworkLicenseUtil {
  public static void checkLicenseReserved(Context context, String[] applications) throws FrameworkException {
    throw new FrameworkException("No reserved licence seat for " + String.join(", ", applications));
  }
}
