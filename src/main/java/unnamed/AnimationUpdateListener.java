package unnamed;

import android.animation.ValueAnimator;

import com.zaltetor.huibrain2.MainActivity;
import com.zaltetor.huibrain2.ui.FeedBanner;

/**
 * Applies one animation frame, chosen by kind: 0 pulses the thinking dot's alpha, 1 scrolls the
 * feed banner's text, 2 pulses the thinking label's alpha with the animated value.
 */
public final class AnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final Object target;
    public final byte kind;

    public AnimationUpdateListener(Object target, byte kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        switch (kind) {
            case 0: {
                // One breath per cycle: full at the start and end, faintest halfway.
                ThinkingDot dot = (ThinkingDot) target;
                float fraction = animation.getAnimatedFraction();
                dot.setAlpha(0.3f + 0.7f * (float) Math.abs(Math.cos(Math.PI * fraction)));
                return;
            }
            case 1: {
                FeedBanner banner = (FeedBanner) target;
                banner.progress = animation.getAnimatedFraction();
                banner.invalidate();
                return;
            }
            default: {
                MainActivity activity = (MainActivity) target;
                if (activity.thinkingLabel != null) {
                    activity.thinkingLabel.setAlpha((Float) animation.getAnimatedValue());
                }
            }
        }
    }
}
