package unnamed;

import android.app.Dialog;

import java.util.concurrent.atomic.AtomicReference;

/** The back action of a list dialog's header: closes the dialog in the reference, then runs onBack. */
public final class ItemClickListener implements Action {
    public final AtomicReference dialogRef;
    public final Action onBack;
    public final byte kind;

    public ItemClickListener(AtomicReference dialogRef, Action onBack, byte kind) {
        this.dialogRef = dialogRef;
        this.onBack = onBack;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        Dialog dialog = (Dialog) dialogRef.get();
        if (dialog != null) {
            dialog.dismiss();
        }
        onBack.invoke();
        return kotlin.Unit.INSTANCE;
    }
}
