package unnamed;

/**
 * Closes a resource after its block ended (Kotlin's use): a close failure after an earlier
 * failure is kept as suppressed on it; with no earlier failure it is thrown.
 */
public final class CloseableUtils {
    private CloseableUtils() {
    }

    public static void closeFinally(AutoCloseable closeable, Throwable cause) {
        if (closeable == null) {
            return;
        }
        if (cause == null) {
            try {
                closeable.close();
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            return;
        }
        try {
            closeable.close();
        } catch (Throwable closeFailure) {
            cause.addSuppressed(closeFailure);
        }
    }
}
