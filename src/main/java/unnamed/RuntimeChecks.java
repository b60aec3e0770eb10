package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/** The late-init check (Intrinsics) and the trim that text goes through before it is quoted. */
public final class RuntimeChecks {

    private RuntimeChecks() {
    }

    public static void throwUninitialized(String propertyName) {
        Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }

    /** The text with whitespace at both ends removed. */
    public static String normalizeText(String text) {
        return StringsKt.trim(text).toString();
    }
}
