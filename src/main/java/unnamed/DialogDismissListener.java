package unnamed;

import android.app.Dialog;
import android.view.View;

/** A button that closes its dialog (the feed dialog's "后台处理": the work goes on in the background). */
public final class DialogDismissListener implements View.OnClickListener {
    public final Dialog dialog;
    public final byte kind;

    public DialogDismissListener(Dialog dialog, byte kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
