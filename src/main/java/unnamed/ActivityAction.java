package unnamed;

import android.content.DialogInterface;

import com.zaltetor.huibrain2.MainActivity;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Forgets a closed dialog: kind 0 clears KnowledgeBaseDialogs.dialog (the dialog is in the
 * reference), kind 8 clears the main screen's currentDialog.
 */
public final class ActivityAction implements DialogInterface.OnDismissListener {
    public final Object target;
    public final byte kind;

    public ActivityAction(Object target, byte kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (kind == 0) {
            if (KnowledgeBaseDialogs.dialog == ((AtomicReference) target).get()) {
                KnowledgeBaseDialogs.dialog = null;
            }
        } else {
            MainActivity activity = (MainActivity) target;
            if (activity.currentDialog == dialog) {
                activity.currentDialog = null;
            }
        }
    }
}
