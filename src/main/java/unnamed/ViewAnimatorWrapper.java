/*
 * Forwards alpha, translation, duration, listener and cancel calls to a view's property animator
 * while holding the view only weakly, so the wrapper never keeps it alive. Each method looks the
 * view up again and does nothing once it has been collected.
 */
package unnamed;

import android.view.View;

import java.lang.ref.WeakReference;

public final class ViewAnimatorWrapper {
    public final WeakReference viewRef;

    public ViewAnimatorWrapper(View view) {
        this.viewRef = new WeakReference(view);
    }

    public final void animateAlpha(float f) {
        View view = (View) this.viewRef.get();
        if (view != null) {
            view.animate().alpha(f);
        }
    }

    public final void cancelAnimation() {
        View view = (View) this.viewRef.get();
        if (view != null) {
            view.animate().cancel();
        }
    }

    public final void setAnimationDuration(long j) {
        View view = (View) this.viewRef.get();
        if (view != null) {
            view.animate().setDuration(j);
        }
    }

    /**
     * A non-null listener is wrapped in AnimatorListenerBridge together with the view; null clears
     * any listener set earlier.
     */
    public final void setAnimationListener(ViewAnimationListener listener) {
        View view = (View) this.viewRef.get();
        if (view != null) {
            if (listener != null) {
                view.animate().setListener(new AnimatorListenerBridge(listener, view));
                return;
            }
            view.animate().setListener(null);
        }
    }

    public final void animateTranslationY(float f) {
        View view = (View) this.viewRef.get();
        if (view != null) {
            view.animate().translationY(f);
        }
    }
}
