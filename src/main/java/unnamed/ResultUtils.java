package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import androidx.work.impl.model.WorkGenerationalId;
import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.model.WorkSpecKt;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Static helpers of several libraries and of the app's image handling: Kotlin's Result check, the
 * parallelism check of kotlinx's limited dispatcher, commonmark's space skipping, reading a
 * reader to its end, WorkManager's generational id, and decoding, scaling and compressing the
 * pictures the user attaches or feeds.
 */
public final class ResultUtils {
    private ResultUtils() {
    }

    /** Rethrows the failure a resumed coroutine result carries (kotlin.ResultKt.throwOnFailure). */
    public static void throwOnFailure(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
    }

    public static void checkParallelism(int parallelism) {
        if (parallelism < 1) {
            throw new IllegalArgumentException("Expected positive parallelism level, but got " + parallelism);
        }
    }

    /** The first index from {@code start} on (before {@code end}) that is not a space or a tab. */
    public static int skipSpaces(CharSequence line, int start, int end) {
        return org.commonmark.internal.util.Parsing.skipSpaceTab(line, start, end);
    }

    public static String readAll(BufferedReader reader) throws IOException {
        return kotlin.io.TextStreamsKt.readText(reader);
    }

    public static WorkGenerationalId workSpecIdOf(WorkSpec workSpec) {
        return WorkSpecKt.generationalId(workSpec);
    }

    public static WorkGenerationalId generationalId(WorkSpec workSpec) {
        return WorkSpecKt.generationalId(workSpec);
    }

    /**
     * Decodes the picture at the uri with its longer edge at most {@code maxEdge} pixels (sampled
     * down while decoding, then scaled); null when it cannot be read.
     */
    public static Bitmap decodeBitmap(Context context, Uri uri, int maxEdge) {
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                if (in == null) {
                    return null;
                }
                BitmapFactory.decodeStream(in, null, bounds);
            }
            if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
                return null;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            while (Math.max(bounds.outWidth, bounds.outHeight) / (options.inSampleSize * 2) >= maxEdge) {
                options.inSampleSize *= 2;
            }
            Bitmap bitmap;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                bitmap = in == null ? null : BitmapFactory.decodeStream(in, null, options);
            }
            if (bitmap == null) {
                return null;
            }
            Bitmap scaled = scaleDown(bitmap, maxEdge);
            if (scaled != bitmap) {
                bitmap.recycle();
            }
            return scaled;
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /** A small copy of the picture at the uri, for thumbnails. */
    public static Bitmap loadScaledBitmap(Context context, Uri uri, int maxEdge) {
        return decodeBitmap(context, uri, maxEdge);
    }

    /** The bitmap as JPEG bytes, its longer edge at most {@code maxEdge}; null when encoding fails. */
    public static byte[] compressBitmap(Bitmap bitmap, int maxEdge) {
        Bitmap scaled = scaleDown(bitmap, maxEdge);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (!scaled.compress(Bitmap.CompressFormat.JPEG, 85, out)) {
                return null;
            }
            return out.toByteArray();
        } finally {
            if (scaled != bitmap) {
                scaled.recycle();
            }
        }
    }

    public static byte[] toScaledBytes(Bitmap bitmap, int maxEdge) {
        return compressBitmap(bitmap, maxEdge);
    }

    private static Bitmap scaleDown(Bitmap bitmap, int maxEdge) {
        int longEdge = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longEdge <= maxEdge) {
            return bitmap;
        }
        float scale = (float) maxEdge / longEdge;
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
