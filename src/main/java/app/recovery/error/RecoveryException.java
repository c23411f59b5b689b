/*
 * An unchecked exception for recovery failures. Each constructor passes its message and cause
 * straight to RuntimeException.
 */
package app.recovery.error;

public class RecoveryException extends RuntimeException {

  public RecoveryException() {
    super();
  }

  public RecoveryException(String message) {
    super(message);
  }

  public RecoveryException(String message, Throwable cause) {
    super(message, cause);
  }

  public RecoveryException(Throwable cause) {
    super(cause);
  }
}
