package unnamed;

/** A process-wide handler told of every uncaught coroutine exception (see ExceptionHandlers). */
public interface ExceptionHandler {
    void handleException(Throwable exception);
}
