/*
 * Builds image views: a fullscreen dialog that shows a picture loaded on a worker thread, and a
 * square thumbnail tile with an optional corner button. Static state is shared by all callers. It
 * consists of an LruCache sized 60 (entries, under the default sizeOf), a fixed pool of two
 * threads that runs the fullscreen loader, and a Handler bound to the main looper.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zaltetor.huibrain2.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class ImageUtils {
    public static final LruCache imageCache = new LruCache<>(60);
    public static final ExecutorService executor = Executors.newFixedThreadPool(2);
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static void showFullscreenImage(Context context, Uri uri) {
        // Fails with NullPointerException on a null uri before any dialog is created.
        uri.getClass();
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setBackgroundColor(-16777216);
        imageView.setOnClickListener(new DismissClickListener(dialog, (byte) 0));
        dialog.setContentView(imageView);
        dialog.show();
        Context applicationContext = context.getApplicationContext();
        FullscreenImageLoader fullscreenImageLoader = new FullscreenImageLoader(applicationContext, uri, dialog, imageView, (byte) 0);
        // The dialog is already showing when loading starts; the loader gets the application
        // context, the uri, the dialog and the empty view.
        executor.execute(fullscreenImageLoader);
    }

    public static ImageItem buildImageTile(Context context, Action action, DispatchFunction dispatchFunction) {
        float f = context.getResources().getDisplayMetrics().density;
        // Sizes scale from dp by display density and are truncated by the int cast. At density
        // 2.625, the tile is 189 px, its end margin 21 px, the badge 57 px, and the badge margin
        // and padding 10 px.
        int i = (int) (72 * f);
        FrameLayout frameLayout = new FrameLayout(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(i, i);
        layoutParams.setMarginEnd((int) (8 * f));
        frameLayout.setLayoutParams(layoutParams);
        ImageView imageView = new ImageView(context);
        // MATCH_PARENT both ways, so the picture fills the frame; CENTER_CROP and the outline clip
        // keep it inside the rounded background.
        imageView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(8 * f);
        gradientDrawable.setColor(Color.parseColor("#E7F2FB"));
        gradientDrawable.setStroke((int) (f * 1), Color.parseColor("#E0E0E0"));
        imageView.setBackground(gradientDrawable);
        imageView.setOutlineProvider(ViewOutlineProvider.BACKGROUND);
        imageView.setClipToOutline(true);
        // A click on the picture invokes action, while a click on the badge invokes
        // dispatchFunction.
        imageView.setOnClickListener(new InvokeClickListener(action, (byte) 2));
        frameLayout.addView(imageView);
        // The corner badge is added only when dispatchFunction is non-null.
        if (dispatchFunction != null) {
            ImageView imageView2 = new ImageView(context);
            int i2 = (int) (22 * f);
            FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(i2, i2, 8388661);
            int i3 = (int) (4 * f);
            layoutParams2.setMargins(0, i3, i3, 0);
            imageView2.setLayoutParams(layoutParams2);
            imageView2.setImageResource(R.drawable.ic_add);
            imageView2.setRotation(45.0f);
            imageView2.setPadding(i3, i3, i3, i3);
            GradientDrawable gradientDrawable2 = new GradientDrawable();
            gradientDrawable2.setShape(1);
            gradientDrawable2.setColor(-335544321);
            imageView2.setBackground(gradientDrawable2);
            imageView2.setColorFilter(Color.parseColor("#8A8A8A"));
            imageView2.setOnClickListener(new InvokeClickListener(dispatchFunction, (byte) 3));
            frameLayout.addView(imageView2);
        }
        // The caller receives both the container frame and the inner ImageView.
        return new ImageItem(frameLayout, imageView);
    }
}
