package matrix.util;

/** Stand-in of the host's exception. */
public class MatrixException extends Exception {
  public MatrixException(String message) {
    super(message);
  }
}
