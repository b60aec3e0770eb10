/*
 * A static Java call for Kotlin's literal, case-sensitive replacement of every occurrence.
 */
package unnamed;

import kotlin.text.StringsKt;

/** Kotlin's String.replace(old, new): every occurrence, literally. */
public final class StringOps {

    private StringOps() {
    }

    public static String replaceAll(String s, String target, String replacement) {
        return StringsKt.replace(s, target, replacement, false);
    }
}
