/*
 * Drives two auth-screen animations from one ValueAnimator listener, choosing the behaviour by the
 * kind byte fixed at construction. Kind 0 fades the brain image by applying each animated Float as
 * its alpha. Any other kind rewrites the send-code button label with the remaining seconds from an
 * animated Integer.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.View;
import android.widget.TextView;

import com.zaltetor.huibrain2.ui.AuthActivity;

public final class AuthCountdownListener implements ValueAnimator.AnimatorUpdateListener {
    public final byte animationKind;
    public final AuthActivity activity;

    public AuthCountdownListener(AuthActivity activity, byte animationKind) {
        this.animationKind = animationKind;
        this.activity = activity;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator it) {
        // Kind 0 needs a Float-valued animator and every other kind an Integer-valued one; a
        // mismatched animator fails the cast with a ClassCastException on the first update.
        switch (this.animationKind) {
            case 0:
                AuthActivity this$0 = this.activity;
                View view = this$0.brainImage;
                if (view != null) {
                    Object animatedValue = it.getAnimatedValue();
                    view.setAlpha(((Float) animatedValue).floatValue());
                    break;
                } else {
                    // The view field is unset when the animation ticks, so the named field is
                    // reported and the update does not complete.
                    RuntimeChecks.throwUninitialized("brain");
                    throw null;
                }
            default:
                AuthActivity this$02 = this.activity;
                Object animatedValue2 = it.getAnimatedValue();
                int iIntValue = ((Integer) animatedValue2).intValue();
                TextView button = this$02.sendCodeButton;
                if (button != null) {
                    // An animated value of 42 gives the label "重新获取（42 秒）", rebuilt on every tick.
                    button.setText("重新获取（" + iIntValue + " 秒）");
                    break;
                } else {
                    RuntimeChecks.throwUninitialized("sendCodeButton");
                    throw null;
                }
        }
    }
}
