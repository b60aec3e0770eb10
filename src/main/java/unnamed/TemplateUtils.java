/*
 * Static string helpers that pass straight through to String's regionMatches, replace and
 * equalsIgnoreCase.
 */
package unnamed;

/** String tests and replacement (Kotlin's startsWith/replace/equals with ignoreCase). */
public final class TemplateUtils {
    private TemplateUtils() {
    }

    public static boolean startsWith(String text, String prefix, boolean ignoreCase) {
        // An empty prefix gives true, and a prefix longer than text gives false.
        return text.regionMatches(ignoreCase, 0, prefix, 0, prefix.length());
    }

    public static String replace(String text, String oldValue, String newValue) {
        // Every literal occurrence is replaced, with no regex.
        return text.replace(oldValue, newValue);
    }

    /** Case-insensitive equality. */
    public static boolean matches(String a, String b) {
        return a.equalsIgnoreCase(b);
    }
}
