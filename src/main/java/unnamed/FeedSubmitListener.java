package unnamed;

import android.view.View;
import android.widget.EditText;

import com.zaltetor.huibrain2.MainActivity;

/**
 * The feed dialog's "投喂" button (kind 1): hands the pasted text to the callback; empty text is
 * not fed.
 */
public final class FeedSubmitListener implements View.OnClickListener {

    public final EditText input;

    public final InputCallback callback;

    public final MainActivity activity;

    public final byte kind;

    public FeedSubmitListener(EditText input, InputCallback callback, MainActivity activity, byte kind) {
        this.input = input;
        this.callback = callback;
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        String text = input.getText().toString().trim();
        if (text.isEmpty()) {
            return;
        }
        activity.hideKeyboard();
        callback.onInput(text);
    }
}
