/*
 * The static warn writes straight to android.util.Log. The instance debug and both tag helpers go
 * through WorkManager's Logger. get returns the single shared instance.
 */
package unnamed;

import android.util.Log;

/** Logging: app warnings through android.util.Log, WorkManager tags through androidx.work.Logger. */
public final class LogUtils {
    private static final LogUtils INSTANCE = new LogUtils();

    public static LogUtils get() {
        return INSTANCE;
    }

    public static String tagWithPrefix(String tag) {
        return androidx.work.Logger.tagWithPrefix(tag);
    }

    /**
     * Same as tagWithPrefix.
     */
    public static String createTag(String tag) {
        return androidx.work.Logger.tagWithPrefix(tag);
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }

    public void debug(String tag, String message) {
        androidx.work.Logger.get().debug(tag, message);
    }
}
