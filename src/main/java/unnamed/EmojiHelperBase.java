package unnamed;

import android.text.InputFilter;

/**
 * What a TextView's emoji helper does (emoji2's EmojiTextViewHelper): adds or drops its input
 * filter, follows all-caps changes, and turns emoji processing on or off.
 */
public abstract class EmojiHelperBase {
    public abstract InputFilter[] applyFilters(InputFilter[] filters);

    public abstract void onAllCapsChanged(boolean allCaps);

    public abstract void setEnabled(boolean enabled);
}
