package unnamed;

import java.util.Collection;
import java.util.NoSuchElementException;

/** Throw helpers (Kotlin require/check/error and iterator failures). */
public final class Errors {
    private Errors() {
    }

    /** Fails a check: the message followed by the offending items. */
    public static void report(Collection<?> items, String message) {
        throw new IllegalStateException(message + items);
    }

    public static void report(String message) {
        throw new IllegalStateException(message);
    }

    public static void fail(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void throwIllegalArgument(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void throwNoSuchElement() {
        throw new NoSuchElementException();
    }

    /** Rejects a count: prefix, the value, then the closing character (46 = '.'). */
    public static void checkCount(int value, int suffix, String prefix) {
        throw new IllegalArgumentException(prefix + value + (char) suffix);
    }
}
