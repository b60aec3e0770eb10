package unnamed;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.TextView;

import androidx.emoji2.text.EmojiCompat;

/** Replaces emoji in typed or pasted text with EmojiCompat's spans once its metadata is loaded. */
public final class EmojiInputFilter implements InputFilter {
    public final TextView textView;

    public EmojiInputFilter(TextView textView) {
        this.textView = textView;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (textView.isInEditMode() || !EmojiCompat.isConfigured()) {
            return source;
        }
        EmojiCompat emojiCompat = EmojiCompat.get();
        if (emojiCompat.getLoadState() != EmojiCompat.LOAD_STATE_SUCCEEDED) {
            return source;
        }
        // A whole replacement (start 0, end the source length) is processed as the source itself.
        CharSequence text = start == 0 && end == source.length() ? source : source.subSequence(start, end);
        return emojiCompat.process(text, 0, text.length());
    }
}
