/*
 * A RatingBar that checks the AppCompat theme and loads its attributes through a
 * ProgressBarHelper. Its width is then measured from the helper's bitmap tile times the number of
 * stars.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RatingBar;

import com.zaltetor.huibrain2.R;

public final class BitmapRatingBar extends RatingBar {
	public final ProgressBarHelper helper;

	public BitmapRatingBar(Context context, AttributeSet attrs) {
		super(context, attrs, R.attr.ratingBarStyle);
		ThemeInflater.checkAppCompatTheme(this, getContext());
		helper = new ProgressBarHelper(this);
		helper.loadFromAttributes(attrs, R.attr.ratingBarStyle);
	}

	/**
	 * Example: a 24 px tile with 5 stars asks for 120 px, resolved against widthMeasureSpec. The
	 * height from super.onMeasure is kept, and with no tile the measurement is left as is.
	 */
	@Override
	public final synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		Bitmap sampleTile = (Bitmap) helper.value;
		if (sampleTile != null) {
			final int width = sampleTile.getWidth() * getNumStars();
			setMeasuredDimension(View.resolveSizeAndState(width, widthMeasureSpec, 0), getMeasuredHeight());
		}
	}
}
