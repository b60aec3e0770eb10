/*
 * Forwards drawing, bounds, alpha and color filter to a wrapped platform VectorDrawable, and
 * reports that drawable's opacity, size and constant state. While drawable is null, the setters do
 * nothing and the getters return defaults.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;

/** A drawable that draws through the platform VectorDrawable it wraps (set in drawable). */
public abstract class VectorDrawableWrapper extends Drawable {
    public VectorDrawable drawable;

    @Override
    public void draw(Canvas canvas) {
        if (drawable != null) {
            drawable.draw(canvas);
        }
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        if (drawable != null) {
            // The inner drawable draws within its own bounds, so it must follow the wrapper's
            // bounds to land in the same place.
            drawable.setBounds(bounds);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        if (drawable != null) {
            drawable.setAlpha(alpha);
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        if (drawable != null) {
            drawable.setColorFilter(colorFilter);
        }
    }

    @Override
    public int getOpacity() {
        // With nothing wrapped, it reports TRANSLUCENT, which assumes nothing about the covered
        // pixels.
        return drawable != null ? drawable.getOpacity() : android.graphics.PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        // -1 is the Drawable value for having no intrinsic size, as with an empty wrapper.
        return drawable != null ? drawable.getIntrinsicWidth() : -1;
    }

    @Override
    public int getIntrinsicHeight() {
        return drawable != null ? drawable.getIntrinsicHeight() : -1;
    }

    @Override
    public ConstantState getConstantState() {
        // Copies made through this state go through VectorConstantState; with no wrapped drawable,
        // there is no state to share, so null is returned.
        return drawable != null ? new VectorConstantState(drawable.getConstantState()) : null;
    }
}
