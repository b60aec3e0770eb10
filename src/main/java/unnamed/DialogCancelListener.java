/*
 * Closes the feed dialog on a plain view click, after hiding the soft keyboard.
 */
package unnamed;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.zaltetor.huibrain2.MainActivity;

/**
 * The feed dialog's cancel button (kind 0): closes the dialog without feeding anything.
 */
public final class DialogCancelListener implements View.OnClickListener {

    public final MainActivity activity;

    public final AlertDialog dialog;

    public final byte kind;

    public DialogCancelListener(MainActivity activity, AlertDialog dialog, byte kind) {
        this.activity = activity;
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // The activity's hideKeyboard runs before dismiss; the kind field plays no part in the
        // click.
        activity.hideKeyboard();
        dialog.dismiss();
    }
}
