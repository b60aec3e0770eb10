/*
 * Runs one of three cancellation actions on target, chosen by kind. Kind 0 cancels a
 * ScheduledFuture, kind 1 passes the throwable to a ClickHandler, and any other value disposes a
 * DisposableHandle. toString uses the same kind to label the handler, and target must have the
 * type the kind implies or the cast throws.
 */
package unnamed;

import java.util.concurrent.ScheduledFuture;

import kotlinx.coroutines.DisposableHandle;

public final class CancelHandlerImpl implements CancelHandler2 {

    public final byte kind;

    public final Object target;


    public CancelHandlerImpl(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onCancel(Throwable throwable) {

        byte kind = this.kind;

        Object target = this.target;

        switch (kind) {
            case 0:

                // A null throwable leaves the future running. cancel(false) stops the future from
                // starting but does not interrupt a task already in progress.
                if (throwable != null) {
                    ((ScheduledFuture) target).cancel(false);
                }

                return;
            case 1:
                ((ClickHandler) target).invoke(throwable);
                return;
        }

        ((DisposableHandle) target).dispose();
    }

    @Override
    public final String toString() {

        byte kind = this.kind;

        Object target = this.target;

        switch (kind) {
            case 0:
                return "CancelFutureOnCancel[" + ((ScheduledFuture) target) + "]";
            case 1:
                return "CancelHandler.UserSupplied[" + ((ClickHandler) target).getClass().getSimpleName() + "@" + AppUtils.hexIdentity(this) + "]";
            default:
                return "DisposeOnCancel[" + ((DisposableHandle) target) + "]";
        }

    }
}
