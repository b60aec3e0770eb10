package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.widget.ImageView;

/**
 * Loads a chat picture for the full-screen viewer (ImageUtils.showFullscreenImage) off the main
 * thread, at most as large as the screen, and shows it once loaded if the viewer is still open.
 */
public final class FullscreenImageLoader implements Runnable {
    public final Context context;
    public final Uri uri;
    public final Dialog dialog;
    public final ImageView imageView;
    public final byte kind;

    public FullscreenImageLoader(Context context, Uri uri, Dialog dialog, ImageView imageView, byte kind) {
        this.context = context;
        this.uri = uri;
        this.dialog = dialog;
        this.imageView = imageView;
        this.kind = kind;
    }

    @Override
    public void run() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        Bitmap bitmap = ResultUtils.decodeBitmap(context, uri, Math.max(metrics.widthPixels, metrics.heightPixels));
        if (bitmap == null) {
            return;
        }
        ImageUtils.mainHandler.post(() -> {
            if (dialog.isShowing()) {
                imageView.setImageBitmap(bitmap);
            }
        });
    }
}
