package unnamed;

import android.content.DialogInterface;

/** A dialog button that runs its action (the kind only tells the buttons apart). */
public final class ConfirmListener implements DialogInterface.OnClickListener {
    public final Action action;
    public final byte kind;

    public ConfirmListener(Action action, byte kind) {
        this.action = action;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        action.invoke();
    }
}
