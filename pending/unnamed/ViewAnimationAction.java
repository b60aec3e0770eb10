/*
 * Animation callbacks for showing and hiding an action-mode view, with the byte kind selecting the
 * target type and the steps. Kind 0 wraps a DialogHolder and kind 1 a ContextWrapper2, and both
 * make the view visible at start and reset it at end. Any other kind wraps a PageRenderer whose
 * value is a ContextWrapper2, and it hides and tears down the mode at the end. Every end path
 * clears the shared fadeAnimator field on the ContextWrapper2, so a later fade can start fresh.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import java.util.WeakHashMap;

public final class ViewAnimationAction extends LifecycleScopes {
    public final byte kind;
    public final Object target;

    public ViewAnimationAction(Object target, byte kind) {
        super(0);
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onAnimationStart() {
        byte kind = this.kind;
        Object target = this.target;
        // The view is made visible before the fade runs so the animation can be seen; other kinds
        // do nothing at start.
        switch (kind) {
            case 0:
                ((DialogHolder) target).delegate.actionModeView.setVisibility(0);
                return;
            case 1: {
                ContextWrapper2 state = (ContextWrapper2) target;
                state.actionModeView.setVisibility(0);
                // Only kind 1 asks the parent to reapply window insets, and only when the parent
                // is a View.
                if (state.actionModeView.getParent() instanceof View) {
                    View parent = (View) state.actionModeView.getParent();
                    WeakHashMap tags = ViewTagStore.tags;
                    ViewInsetsHelper.requestApplyInsets(parent);
                }
                return;
            }
            default:
                return;
        }
    }

    @Override
    public final void onAnimationEnd() {
        byte kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0: {
                ContextWrapper2 state = ((DialogHolder) target).delegate;
                state.actionModeView.setAlpha(1.0f);
                // The listener is detached before the animator reference is dropped, so this
                // object gets no further callbacks from that animator.
                state.fadeAnimator.setListener(null);
                state.fadeAnimator = null;
                return;
            }
            case 1: {
                ContextWrapper2 state = (ContextWrapper2) target;
                state.actionModeView.setAlpha(1.0f);
                state.fadeAnimator.setListener(null);
                state.fadeAnimator = null;
                return;
            }
            // Hide path: the view becomes GONE, and then either its popup window is dismissed or,
            // with no popup, the parent's insets are reapplied. After that the mode is killed, the
            // animator is released, and the subDecor's insets are reapplied so the layout no
            // longer leaves room for the bar.
            default: {
                ContextWrapper2 state = (ContextWrapper2) ((PageRenderer) target).value;
                state.actionModeView.setVisibility(8);
                PopupWindow window = state.actionModePopup;
                if (window != null) {
                    window.dismiss();
                } else if (state.actionModeView.getParent() instanceof View) {
                    View parent = (View) state.actionModeView.getParent();
                    WeakHashMap tags = ViewTagStore.tags;
                    ViewInsetsHelper.requestApplyInsets(parent);
                }
                state.actionModeView.killMode();
                state.fadeAnimator.setListener(null);
                state.fadeAnimator = null;
                ViewGroup group = state.subDecor;
                WeakHashMap tags = ViewTagStore.tags;
                ViewInsetsHelper.requestApplyInsets(group);
                return;
            }
        }
    }
}
