package unnamed;

import android.view.View;

/** Gives a view the bubble's long-click handler (or takes it away when that is null). */
public final class SwitchInvoker {
    public final View.OnLongClickListener listener;
    public final byte kind;

    public SwitchInvoker(View.OnLongClickListener listener, byte kind) {
        this.listener = listener;
        this.kind = kind;
    }

    public void invoke(View view) {
        view.setOnLongClickListener(listener);
    }
}
