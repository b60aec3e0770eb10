/*
 * Starts and cancels a list of view animators as one group. Optional timing, an interpolator and a
 * listener are applied to each animator just before its view's animation starts. The running flag
 * makes repeated start or cancel calls do nothing.
 */
package unnamed;

import android.view.View;
import android.view.animation.Interpolator;

import java.util.ArrayList;

public final class ViewAnimationGroup {
    public boolean running;
    public GroupAnimationListener listener;
    public Interpolator interpolator;
    /**
     * -1 means unset. Any value of 0 or more is passed to each animator's setAnimationDuration.
     */
    public long startDelay = -1;
    public final ForwardingAnimationListener updateListener = new ForwardingAnimationListener(this);
    public final ArrayList<ViewAnimatorWrapper> animators = new ArrayList<ViewAnimatorWrapper>();

    public final void start2() {
        if (running) {
            return;
        }
        for (ViewAnimatorWrapper animator : animators) {
            if (startDelay >= 0) {
                animator.setAnimationDuration(startDelay);
            }
            if (interpolator != null) {
                // A null view is skipped both here and at start.
                View view = (View) animator.viewRef.get();
                if (view != null) {
                    view.animate().setInterpolator(interpolator);
                }
            }
            if (listener != null) {
                // The shared forwarding listener is attached only when a group listener is set.
                animator.setAnimationListener(updateListener);
            }
            View view = (View) animator.viewRef.get();
            if (view != null) {
                view.animate().start();
            }
        }
        // running is set only after all animators are started, and cancel acts only while it is
        // true.
        running = true;
    }

    public final void cancel() {
        if (!running) {
            return;
        }
        for (ViewAnimatorWrapper animator : animators) {
            animator.cancelAnimation();
        }
        running = false;
    }
}
