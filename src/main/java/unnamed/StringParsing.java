package unnamed;

import kotlin.text.StringsKt;

/** Kotlin's String.toIntOrNull(radix): null instead of a NumberFormatException. */
public final class StringParsing {

    private StringParsing() {
    }

    public static Integer parseIntOrNull(int radix, String s) {
        return StringsKt.toIntOrNull(s, radix);
    }
}
