/*
 * Null-safe blank test: null counts as blank, otherwise Kotlin's isBlank decides.
 */
package unnamed;

import kotlin.text.StringsKt;

/** Kotlin's isNullOrBlank(). */
public final class TextChecks {

    private TextChecks() {
    }

    public static boolean isBlank(CharSequence s) {
        return s == null || StringsKt.isBlank(s);
    }
}
