package unnamed;

import java.util.NoSuchElementException;

/** Throw helpers of the library copies (argument, element and operation failures). */
public final class Asn1Util {
    private Asn1Util() {
    }

    /** Never returns; typed so that Kotlin callers may return it. */
    public static <T> T fail(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void illegalArgument(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void failWithValue(Object value, String prefix) {
        throw new IllegalArgumentException(prefix + value);
    }

    public static void throwUnsupported(Object value, String prefix) {
        throw new IllegalArgumentException(prefix + value);
    }

    public static void requireNotNull(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void unsupportedOperation(String message) {
        throw new UnsupportedOperationException(message);
    }

    public static void noMoreElements() {
        throw new NoSuchElementException();
    }

    public static void throwNoSuchElement() {
        throw new NoSuchElementException();
    }

    /** Rethrows a checked failure unchecked. */
    public static void report(Throwable cause) {
        throw new RuntimeException(cause);
    }
}
