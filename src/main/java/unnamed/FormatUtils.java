/*
 * Builds strings by concatenation: two methods forward to ValueUtils, and the rest chain
 * StringBuilder appends in the order their parameters are listed.
 */
package unnamed;

/**
 * Concatenation helpers; the first two hand on to ValueUtils.
 */
public final class FormatUtils {
    private FormatUtils() {
    }

    public static String concatWithInt(int value, String first, String second) {
        return ValueUtils.concatWithInt(value, first, second);
    }

    public static String concat3(String first, String second, String third) {
        return ValueUtils.concat3(first, second, third);
    }

    /** Output order: first, a, second, b, third. */
    public static StringBuilder formatBounds(int a, int b, String first, String second, String third) {
        // Returns the builder, not a String, so callers can append more; for a=2, b=5, first "[",
        // second "..", third "]" it gives "[2..5]".
        return new StringBuilder(first).append(a).append(second).append(b).append(third);
    }

    public static String concat(String first, Object a, String second) {
        // first must not be null, since new StringBuilder(String) throws on null; a null a is
        // appended as "null".
        return new StringBuilder(first).append(a).append(second).toString();
    }

    public static String concat(String first, Object a, String second, Object b, String third) {
        return new StringBuilder(first).append(a).append(second).append(b).append(third).toString();
    }
}
