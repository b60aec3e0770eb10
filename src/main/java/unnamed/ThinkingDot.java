package unnamed;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * The round dot beside the thinking bar: grey when idle, blue while waiting, pulsing (its alpha
 * driven by animator through AnimationUpdateListener) while the model works.
 */
public class ThinkingDot extends View {
    /** The dot's diameter in dp. */
    public static final int SIZE = 8;
    public ValueAnimator animator;
    public boolean animating;
    public int color = Color.parseColor("#8A8A8A");
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ThinkingDot(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = SIZE * getResources().getDisplayMetrics().density / 2f;
        paint.setColor(color);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(radius, Math.min(getWidth(), getHeight()) / 2f), paint);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the loop once the view has left the window.
        if (animator != null) {
            animator.cancel();
        }
        animator = null;
        animating = false;
    }
}
