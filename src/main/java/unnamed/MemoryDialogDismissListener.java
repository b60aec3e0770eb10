package unnamed;

import android.content.DialogInterface;

import java.util.concurrent.atomic.AtomicReference;

/** Forgets the memory dialog once it is closed, unless a newer one has replaced it. */
public final class MemoryDialogDismissListener implements DialogInterface.OnDismissListener {
    public final AtomicReference dialogRef;
    public final byte kind;

    public MemoryDialogDismissListener(AtomicReference dialogRef, byte kind) {
        this.dialogRef = dialogRef;
        this.kind = kind;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (AppUtils.memoryDialog == dialogRef.get()) {
            AppUtils.memoryDialog = null;
        }
    }
}
