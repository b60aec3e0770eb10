package unnamed;

import android.view.View;

/**
 * The listener a ViewAnimationGroup puts on each of its animations: it tells the group's listener
 * once when the first starts and once when all have ended, then marks the group not running.
 */
public final class ForwardingAnimationListener implements ViewAnimationListener {
    private final ViewAnimationGroup group;
    private boolean started;
    private int ended;

    public ForwardingAnimationListener(ViewAnimationGroup group) {
        this.group = group;
    }

    @Override
    public void onAnimationStart(View view) {
        if (started) {
            return;
        }
        started = true;
        if (group.listener != null) {
            group.listener.onAnimationStart(null);
        }
    }

    @Override
    public void onAnimationEnd(View view) {
        if (++ended == group.animators.size()) {
            if (group.listener != null) {
                group.listener.onAnimationEnd(null);
            }
            ended = 0;
            started = false;
            group.running = false;
        }
    }

    @Override
    public void onAnimationCancel(View view) {
    }
}
