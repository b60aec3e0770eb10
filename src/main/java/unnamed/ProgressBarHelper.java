package unnamed;

import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Reads a progress bar's drawable from its attributes and keeps a sample tile of it (the bitmap
 * the drawable is made of), so the bar can size itself in whole tiles (as AppCompat's
 * AppCompatProgressBarHelper); value stays null when the drawable has no bitmap.
 */
public final class ProgressBarHelper {
    private static final int[] ATTRS = {android.R.attr.progressDrawable};

    public final ProgressBar view;
    public Object value;

    public ProgressBarHelper(ProgressBar view) {
        this.view = view;
    }

    public final void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {
        TypedArray array = this.view.getContext().obtainStyledAttributes(attrs, ATTRS, defStyleAttr, 0);
        try {
            Drawable drawable = array.getDrawable(0);
            if (drawable != null) {
                this.value = sampleTile(drawable);
            }
        } finally {
            array.recycle();
        }
    }

    private static Bitmap sampleTile(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        if (drawable instanceof LayerDrawable) {
            LayerDrawable layers = (LayerDrawable) drawable;
            for (int i = 0; i < layers.getNumberOfLayers(); i++) {
                Bitmap tile = sampleTile(layers.getDrawable(i));
                if (tile != null) {
                    return tile;
                }
            }
        }
        return null;
    }
}
