package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.zaltetor.huibrain2.ui.AuthActivity;

/**
 * Watches the sign-in form's inputs (kind 0): every change re-checks the form and so enables or
 * disables the submit button.
 */
public final class AuthTextWatcher implements TextWatcher {

    public final AuthActivity activity;

    public final byte kind;

    public AuthTextWatcher(AuthActivity activity, byte kind) {
        this.activity = activity;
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
        activity.updateSubmitButton();
    }
}
