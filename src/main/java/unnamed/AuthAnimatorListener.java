package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.zaltetor.huibrain2.ui.AuthActivity;

/**
 * The end of the verification-code countdown (kind 2): when it runs out, the send-code button is
 * given back and the saved end time dropped. A cancelled countdown is left to whoever cancelled
 * it.
 */
public final class AuthAnimatorListener extends AnimatorListenerAdapter {

    public final AuthActivity activity;

    public final byte kind;

    private boolean cancelled;

    public AuthAnimatorListener(AuthActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        cancelled = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (!cancelled) {
            activity.stopCountdown(true);
        }
    }
}
