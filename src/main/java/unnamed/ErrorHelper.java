package unnamed;

/** Kotlin's error(message): fails with an IllegalStateException. */
public final class ErrorHelper {
    private ErrorHelper() {
    }

    public static void illegalState(String message) {
        throw new IllegalStateException(message);
    }
}
