/*
 * Static Java calls for Kotlin's null-returning number parses.
 */
package unnamed;

import kotlin.text.StringsKt;

/** Kotlin's toIntOrNull(radix) / toLongOrNull(): null instead of a NumberFormatException. */
public final class StringParser {

    private StringParser() {
    }

    public static Integer parseIntOrNull(int radix, String s) {
        return StringsKt.toIntOrNull(s, radix);
    }

    public static Integer toIntOrNull(int radix, String s) {
        // toIntOrNull and toLongOrNull return null for a null string themselves, while
        // parseIntOrNull passes it straight on.
        return s == null ? null : StringsKt.toIntOrNull(s, radix);
    }

    public static Long toLongOrNull(String s) {
        return s == null ? null : StringsKt.toLongOrNull(s);
    }
}
