/*
 * Casts an Object argument to ULocale and forwards it to ICU, so a non-ULocale argument throws
 * ClassCastException; fromLocale converts a java.util.Locale with ULocale.forLocale.
 */
package unnamed;

import android.icu.util.ULocale;

import java.util.Locale;

public abstract class ULocaleHelper {
    public static String getScript(Object obj) {
        ULocale uLocale = (ULocale) obj;
        return uLocale.getScript();
    }

    public static ULocale addLikelySubtags(Object obj) {
        ULocale uLocale = (ULocale) obj;
        return ULocale.addLikelySubtags(uLocale);
    }

    public static ULocale fromLocale(Locale locale) {
        return ULocale.forLocale(locale);
    }
}
