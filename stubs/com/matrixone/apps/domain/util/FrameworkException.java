/*
 * Exception made from a message, or from a cause whose message it copies.
 */
package com.matrixone.apps.domain.util;

import matrix.util.MatrixException;

/** Stand-in of the host's framework exception. */
public class FrameworkException extends MatrixException {
  public FrameworkException(String message) {
    super(message);
  }

  public FrameworkException(Exception cause) {
    super(cause.getMessage());
    initCause(cause);
  }
}
