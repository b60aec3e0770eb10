/*
 * Collects dialog settings in a mutable AlertParams and copies only the ones that were set into an
 * AndroidX AlertDialog.Builder when create() runs. The button setters return this for chaining,
 * and a later call to the same setter replaces the earlier text and listener. show() runs create()
 * and then shows the result, so every call builds a new dialog.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

/**
 * The app's alert-dialog builder: callers set title, message, views and listeners on the open
 * {@link AlertParams} in {@code params}, add buttons, then create() or show() an AndroidX
 * AlertDialog.
 */
public final class DialogBuilder {
    public final Context context;
    public final AlertParams params = new AlertParams();

    public DialogBuilder(Context context) {
        this.context = context;
    }

    public DialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        params.positiveButtonText = text;
        params.positiveButtonListener = listener;
        return this;
    }

    public DialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        params.negativeButtonText = text;
        params.negativeButtonListener = listener;
        return this;
    }

    /** The single closing button of a dialog that has no other (the knowledge-base list). */
    public DialogBuilder setButton(CharSequence text, DialogInterface.OnClickListener listener) {
        // This fills the negative slot, so if both setButton and setNegativeButton are called,
        // only the last call counts.
        return setNegativeButton(text, listener);
    }

    public AlertDialog create() {
        AlertParams p = params;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (p.title != null) builder.setTitle(p.title);
        if (p.message != null) builder.setMessage(p.message);
        // When view and customView are both set, view wins; customView is used only when view is
        // null.
        View view = p.view != null ? p.view : p.customView;
        if (view != null) builder.setView(view);
        if (p.items != null) builder.setItems(p.items, p.itemClickListener);
        if (p.positiveButtonText != null) builder.setPositiveButton(p.positiveButtonText, p.positiveButtonListener);
        if (p.negativeButtonText != null) builder.setNegativeButton(p.negativeButtonText, p.negativeButtonListener);
        if (p.neutralButtonText != null) builder.setNeutralButton(p.neutralButtonText, p.neutralButtonListener);
        // Applied on every create, so the value in params always decides, whether or not a caller
        // set it.
        builder.setCancelable(p.cancelable);
        // dismissListener takes precedence; onDismissListener is attached only when
        // dismissListener is null.
        DialogInterface.OnDismissListener dismiss = p.dismissListener != null ? p.dismissListener : p.onDismissListener;
        if (dismiss != null) builder.setOnDismissListener(dismiss);
        return builder.create();
    }

    public AlertDialog show() {
        AlertDialog dialog = create();
        dialog.show();
        return dialog;
    }
}
