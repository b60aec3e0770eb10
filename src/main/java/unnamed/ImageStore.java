package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The stored copies of the pictures sent in the chat: JPEG files in one folder under filesDir.
 * A message keeps an image path relative to filesDir ("folder/name.jpg"); names are checked, so a
 * path cannot leave the folder.
 */
public final class ImageStore {
    /** Part of every new file name, so names stay unique within a run. */
    public static final AtomicLong COUNTER = new AtomicLong();

    private ImageStore() {
    }

    /** Writes the bytes as a new file in dir; null when that fails. */
    public static File save(File dir, byte[] bytes) {
        try {
            if (!dir.isDirectory() && !dir.mkdirs()) {
                return null;
            }
            File file = new File(dir, "img_" + System.currentTimeMillis() + "_" + COUNTER.incrementAndGet() + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(bytes);
            }
            return file;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Stores a copy of the picture at uri in dir, its long edge at most 1600 px, and returns its
     * image path; null when it cannot be read or written.
     */
    public static String save(Context context, Uri uri, File dir) {
        Bitmap bitmap = ResultUtils.decodeBitmap(context, uri, 1600);
        if (bitmap == null) {
            return null;
        }
        byte[] bytes;
        try {
            bytes = ResultUtils.toScaledBytes(bitmap, 1600);
        } finally {
            bitmap.recycle();
        }
        if (bytes == null) {
            return null;
        }
        File file = save(dir, bytes);
        return file == null ? null : dir.getName() + "/" + file.getName();
    }

    /** The existing file of an image path under filesDir; null when the path is bad or the file gone. */
    public static File resolve(File filesDir, String imagePath) {
        String[] parts = imagePath.split("/");
        if (parts.length != 2 || !isPlainName(parts[0]) || !isPlainName(parts[1])) {
            return null;
        }
        File file = new File(new File(filesDir, parts[0]), parts[1]);
        return file.isFile() ? file : null;
    }

    /** The file in the store folder dir for an image path or a bare file name; null when bad. */
    public static File imageFile(File dir, String imagePath) {
        String name = imagePath.substring(imagePath.lastIndexOf('/') + 1);
        return isPlainName(name) ? new File(dir, name) : null;
    }

    public static File resolveFile(File dir, String fileName) {
        return imageFile(dir, fileName);
    }

    private static boolean isPlainName(String name) {
        return !name.isEmpty() && !name.equals(".") && !name.equals("..") && name.indexOf('\\') < 0 && name.indexOf('/') < 0;
    }
}
