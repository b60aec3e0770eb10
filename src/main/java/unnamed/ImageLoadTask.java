package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.File;

/**
 * Decodes an attachment thumbnail off the main thread (about 144px on the long side, sampled down
 * by powers of two), caches it in ImageUtils.imageCache under the file's path and shows it if the
 * view is still bound to that path.
 */
public final class ImageLoadTask implements Runnable {
    public final Context context;
    public final File file;
    public final String path;
    public final ImageView imageView;
    public final byte kind;

    public ImageLoadTask(Context context, File file, String path, ImageView imageView, byte kind) {
        this.context = context;
        this.file = file;
        this.path = path;
        this.imageView = imageView;
        this.kind = kind;
    }

    @Override
    public void run() {
        float density = context.getResources().getDisplayMetrics().density;
        int target = Math.max(1, (int) (72.0f * density));
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
        int sample = 1;
        while (bounds.outWidth / (sample * 2) >= target && bounds.outHeight / (sample * 2) >= target) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (bitmap == null) {
            return;
        }
        ImageUtils.imageCache.put(path, bitmap);
        ImageUtils.mainHandler.post(() -> {
            if (path.equals(imageView.getTag())) {
                imageView.setImageBitmap(bitmap);
            }
        });
    }
}
