/*
 * A TextWatcher that ignores the before and during callbacks and passes the finished text, as a
 * String, to the handler.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

/** Hands the text of a field to a handler after every change. */
public final class TextChangeWatcher implements TextWatcher {
    public final ClickHandler onChange;
    public final byte kind;

    public TextChangeWatcher(ClickHandler onChange, byte kind) {
        this.onChange = onChange;
        this.kind = kind;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // A null Editable is passed on as an empty string, so the handler gets "" rather than
        // null.
        onChange.invoke(s == null ? "" : s.toString());
    }
}
