/*
 * Static Java entry points to two kotlin.text functions.
 */
package unnamed;

import kotlin.text.StringsKt;

/** Kotlin's String.endsWith(suffix, ignoreCase) and String.replace(old, new). */
public final class StringJvmUtils {

    private StringJvmUtils() {
    }

    public static boolean endsWith(String s, String suffix, boolean ignoreCase) {
        return StringsKt.endsWith(s, suffix, ignoreCase);
    }

    public static String replace(String s, String target, String replacement) {
        // The false argument makes the match case-sensitive; every occurrence is replaced.
        return StringsKt.replace(s, target, replacement, false);
    }
}
