/*
 * Static helpers that always throw: illegal-argument, illegal-state and wrapped-cause failures,
 * plus a null-or-empty test for text.
 */
package unnamed;

/** Throw helpers (Kotlin require/check/error) and the empty-text test. */
public final class ErrorThrower {
    private ErrorThrower() {
    }

    public static void fail(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void illegalState(String message) {
        throw new IllegalStateException(message);
    }

    /** Rethrows a checked failure unchecked. */
    public static void report(Throwable cause) {
        throw new RuntimeException(cause);
    }

    public static void report(String message, Throwable cause) {
        throw new IllegalStateException(message, cause);
    }

    /**
     * True for null as well as for a zero-length sequence, so callers need no separate null check.
     */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
