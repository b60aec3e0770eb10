/*
 * Text transformation that first applies an optional inner transformation, then runs the result
 * through EmojiCompat once emoji data has loaded. Focus changes are passed straight to the inner
 * method.
 */
package unnamed;

import android.graphics.Rect;
import android.text.method.TransformationMethod;
import android.view.View;

import androidx.emoji2.text.EmojiCompat;

public final class WrappedTransformationMethod implements TransformationMethod
{
    public final TransformationMethod delegate;
    
    public WrappedTransformationMethod(final TransformationMethod delegate) {
        this.delegate = delegate;
    }
    
    @Override
    public final CharSequence getTransformation(CharSequence charSequence, final View view) {
        // In the layout editor the text is returned unchanged, so neither the inner transformation
        // nor emoji processing runs.
        if (view.isInEditMode()) {
            return charSequence;
        }
        final TransformationMethod delegate = this.delegate;
        if (delegate != null) {
            charSequence = delegate.getTransformation(charSequence, view);
        }
        // Load state 1 is EmojiCompat's succeeded state. While loading, or after a failed load,
        // the text is returned without emoji processing. A null result from the inner
        // transformation is passed through as null.
        if (charSequence != null && EmojiCompat.get().getLoadState() == 1) {
            final EmojiCompat emojiSupport = EmojiCompat.get();
            return emojiSupport.process(charSequence, 0, charSequence.length());
        }
        return charSequence;
    }
    
    @Override
    public final void onFocusChanged(final View view, final CharSequence charSequence, final boolean b, final int n, final Rect rect) {
        // With no inner method, focus changes are ignored.
        final TransformationMethod delegate = this.delegate;
        if (delegate != null) {
            delegate.onFocusChanged(view, charSequence, b, n, rect);
        }
    }
}
