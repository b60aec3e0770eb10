package unnamed;

import java.io.File;

import kotlin.io.FilesKt;
import kotlin.text.Charsets;

/**
 * The file helpers of the Kotlin standard library (kotlin.io) as Java code calls them.
 */
public final class FileUtils {

    private FileUtils() {
    }

    /** Deletes the file or directory with all its content; true when everything went. */
    public static boolean deleteRecursively(File file) {
        return FilesKt.deleteRecursively(file);
    }

    /** Writes the text as UTF-8, replacing the file's content. */
    public static void writeText(File file, String text) {
        FilesKt.writeText(file, text, Charsets.UTF_8);
    }

    /** Copies source to target, replacing target when overwrite is set; returns target. */
    public static File copyTo(File source, File target, boolean overwrite) {
        return FilesKt.copyTo(source, target, overwrite, 8 * 1024);
    }
}
