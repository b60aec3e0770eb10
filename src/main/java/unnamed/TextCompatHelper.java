/*
 * Static one-line wrappers, each calling a single framework method and returning its result.
 * toCharSequence returns its argument unchanged, relying on PrecomputedText being a CharSequence.
 */
package unnamed;

import android.icu.text.DecimalFormatSymbols;
import android.text.PrecomputedText;
import android.widget.TextView;

/**
 * API-level-gated helpers for TextView, PrecomputedText and DecimalFormatSymbols.
 */
public abstract class TextCompatHelper {

    public static String[] getDigitStrings(DecimalFormatSymbols symbols) {
        return symbols.getDigitStrings();
    }

    public static PrecomputedText.Params getTextMetricsParams(TextView textView) {
        return textView.getTextMetricsParams();
    }

    public static void setFirstBaselineToTopHeight(TextView textView, int height) {
        textView.setFirstBaselineToTopHeight(height);
    }

    public static CharSequence toCharSequence(PrecomputedText precomputedText) {
        return precomputedText;
    }
}
