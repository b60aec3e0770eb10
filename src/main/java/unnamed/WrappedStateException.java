/*
 * IllegalStateException that keeps an Exception in its own cause field, which getCause returns
 * whatever the flags value is.
 */
package unnamed;

public final class WrappedStateException extends IllegalStateException {

  public final byte flags;

  public Exception cause;

  public WrappedStateException(String message, Exception cause, byte flag) {
    super(message);
    this.flags = flag;
    this.cause = cause;
  }

  @Override
  public final Throwable getCause() {
    switch (this.flags) {
      case 0:
        return this.cause;
      case 1:
        return this.cause;
      default:
        return cause;
    }
  }

  /**
   * This constructor leaves cause null, so getCause returns null.
   */
  public WrappedStateException(String message, byte flag) {
    super(message);
    this.flags = flag;
  }
}
