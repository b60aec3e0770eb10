package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.View;

/**
 * Shows one chart of a reply (ChartPainter). cachedLayout keeps the plot rectangle of the last
 * layout; setting it to null makes the next draw measure again.
 */
public final class ChartView extends View {
    public ChartSpec spec;
    public Object cachedLayout;

    public ChartView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = (int) (width * 0.62f);
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        cachedLayout = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        ChartSpec chart = spec;
        if (chart == null) return;
        RectF box = (RectF) cachedLayout;
        if (box == null) {
            float pad = 8f * getResources().getDisplayMetrics().density;
            box = new RectF(pad, pad, getWidth() - pad, getHeight() - pad);
            cachedLayout = box;
        }
        ChartPainter.draw(canvas, chart, box, getResources().getDisplayMetrics().density);
    }
}
