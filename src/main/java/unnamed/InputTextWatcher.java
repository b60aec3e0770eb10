/*
 * A TextWatcher tied to MainActivity that acts only once an edit is complete, calling the
 * activity's updateSendButton; the before and during callbacks do nothing.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.zaltetor.huibrain2.MainActivity;

/**
 * Watches the main input box (kind 2): every change refreshes the send and lock buttons.
 */
public final class InputTextWatcher implements TextWatcher {

    public final MainActivity activity;

    public final byte kind;

    public InputTextWatcher(MainActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Runs after every change, including text set from code, so the button state keeps up even
     * after the box is cleared programmatically.
     */
    @Override
    public void afterTextChanged(Editable s) {
        activity.updateSendButton();
    }
}
