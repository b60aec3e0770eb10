/*
 * Margin layout params with an extra priority value and flags. The copy constructor takes priority
 * from another instance, and the other constructors leave it at zero.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public final class ExtendedMarginLayoutParams extends ViewGroup.MarginLayoutParams {
    /**
     * Stays 0 until a caller sets it or it is copied from another instance.
     */
    public int priority;
    public byte flags;

    public ExtendedMarginLayoutParams(ExtendedMarginLayoutParams extendedMarginLayoutParams) {
        super((ViewGroup.MarginLayoutParams) extendedMarginLayoutParams);
        this.priority = 0;
        this.priority = extendedMarginLayoutParams.priority;
    }

    public ExtendedMarginLayoutParams(ViewGroup.LayoutParams layoutParams) {
        super(layoutParams);
        this.priority = 0;
    }

    public ExtendedMarginLayoutParams(int width, int height) {
        super(width, height);
    }

    public ExtendedMarginLayoutParams(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
