/*
 * Returns the ICU DecimalFormatSymbols for a locale by delegating to getInstance.
 */
package unnamed;

import android.icu.text.DecimalFormatSymbols;

import java.util.Locale;

public abstract class LocaleSymbols {
   public static DecimalFormatSymbols getDecimalFormatSymbols(Locale locale) {
      return DecimalFormatSymbols.getInstance(locale);
   }
}
