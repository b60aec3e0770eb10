package unnamed;

import android.content.DialogInterface;

import com.zaltetor.huibrain2.MainActivity;

/**
 * The only button of the main screen's notices ("知道了", kind 1): it closes the notice.
 */
public final class DialogButtonListener implements DialogInterface.OnClickListener {

    public final MainActivity activity;

    public final byte kind;

    public DialogButtonListener(MainActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
