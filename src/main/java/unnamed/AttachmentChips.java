/*
 * Builds the chip in density-scaled pixels and returns ChipViews holding the root and the
 * thumbnail, so the caller can fill the thumbnail in later. The two callbacks run only on clicks.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zaltetor.huibrain2.R;

import kotlin.jvm.functions.Function0;

/**
 * Builds the chip that shows a queued image in the attachment row: a rounded thumbnail that opens
 * the image, with a small cross in its corner that removes it.
 */
public final class AttachmentChips {

    private AttachmentChips() {
    }

    public static ChipViews createImageChip(Context context, Function0 onOpen, Function0 onRemove) {
        float density = context.getResources().getDisplayMetrics().density;
        // At density 2.0 the thumbnail is 112 px and the margin is 12 px, giving a 124 px root and
        // a 40 px cross. The int casts drop any fraction.
        int size = (int) (56.0F * density);
        int margin = (int) (6.0F * density);
        FrameLayout root = new FrameLayout(context);
        // The root is one margin larger in each direction than the thumbnail, which sits
        // bottom-start, so the top-end cross overhangs the thumbnail's corner.
        FrameLayout.LayoutParams rootParams = new FrameLayout.LayoutParams(size + margin, size + margin);
        root.setLayoutParams(rootParams);

        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(8.0F * density);
        background.setColor(Color.parseColor("#E7F2FB"));
        image.setBackground(background);
        // Clipping to the outline makes the bitmap follow the rounded background; without it the
        // corners stay square.
        image.setClipToOutline(true);
        FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(size, size, Gravity.BOTTOM | Gravity.START);
        root.addView(image, imageParams);
        image.setOnClickListener(v -> onOpen.invoke());

        ImageView remove = new ImageView(context);
        remove.setImageResource(R.drawable.ic_add);
        // Rotating the plus icon by 45 degrees turns it into the cross.
        remove.setRotation(45.0F);
        remove.setColorFilter(Color.parseColor("#8A8A8A"));
        int removeSize = (int) (20.0F * density);
        root.addView(remove, new FrameLayout.LayoutParams(removeSize, removeSize, Gravity.TOP | Gravity.END));
        remove.setOnClickListener(v -> onRemove.invoke());
        return new ChipViews(root, image);
    }
}
