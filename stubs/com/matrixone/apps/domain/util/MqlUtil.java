package com.matrixone.apps.domain.util;

import matrix.db.Context;
import matrix.db.MQLCommand;

/** Stand-in of the host's MQL utility. */
public class MqlUtil {
  /** Runs the command through MQLCommand and returns its result; throws when it fails. */
  public static String mqlCommand(Context context, String command, String[] args) throws FrameworkException {
    MQLCommand mql = new MQLCommand();
    if (!mql.executeCommand(context, command, args))
      throw new FrameworkException("Command failed: " + command + " " + String.join(" ", args));
    return mql.getResult();
  }
}
