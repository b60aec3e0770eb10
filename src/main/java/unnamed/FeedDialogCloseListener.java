/*
 * Click handler for the feed dialog's closing button: it dismisses the dialog it was built with
 * and does nothing else, so no feed is started or retried here.
 */
package unnamed;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.zaltetor.huibrain2.MainActivity;

/** The feed dialog's "结束投喂" / "退出投喂" button: closes the dialog. */
public final class FeedDialogCloseListener implements View.OnClickListener {
    public final MainActivity activity;
    public final AlertDialog dialog;
    public final byte mode;

    public FeedDialogCloseListener(MainActivity activity, AlertDialog dialog, byte mode) {
        this.activity = activity;
        this.dialog = dialog;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
