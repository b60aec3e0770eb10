package unnamed;

import android.content.DialogInterface;
import android.view.View;

/**
 * What a {@link DialogBuilder} puts into its dialog: callers fill these fields through
 * {@code builder.params} before create(). {@code view} and {@code customView}, and
 * {@code dismissListener} and {@code onDismissListener}, are the same setting under the two names
 * the callers use.
 */
public final class AlertParams {
    public CharSequence title;
    public CharSequence message;
    public View view;
    public View customView;
    public boolean cancelable = true;
    public DialogInterface.OnDismissListener dismissListener;
    public DialogInterface.OnDismissListener onDismissListener;
    public CharSequence positiveButtonText;
    public DialogInterface.OnClickListener positiveButtonListener;
    public CharSequence negativeButtonText;
    public DialogInterface.OnClickListener negativeButtonListener;
    public CharSequence neutralButtonText;
    public DialogInterface.OnClickListener neutralButtonListener;
    public CharSequence[] items;
    public DialogInterface.OnClickListener itemClickListener;
}
