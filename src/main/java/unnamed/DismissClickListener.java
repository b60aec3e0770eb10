/*
 * A click listener whose kind byte picks the action: kinds 0 and 1 dismiss the held Dialog, and
 * any other kind invokes the held Action.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

public final class DismissClickListener implements View.OnClickListener {
    public final byte kind1;
    public final Object kind0;

    /**
     * obj must be a Dialog for kinds 0 and 1 and an Action for any other kind, or onClick fails
     * with ClassCastException.
     */
    public DismissClickListener(Object obj, byte b) {
        this.kind1 = b;
        this.kind0 = obj;
    }

    @Override
    public final void onClick(View it) {
        switch (this.kind1) {
            case 0:
                ((Dialog) this.kind0).dismiss();
                return;
            case 1:
                ((Dialog) this.kind0).dismiss();
                return;
            default:
                ((Action) this.kind0).invoke();
                return;
        }
    }
}
