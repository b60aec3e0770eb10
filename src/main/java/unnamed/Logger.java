package unnamed;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.util.Locale;
import java.util.Objects;
import java.util.stream.IntStream;

import kotlin.NoWhenBranchMatchedException;

/**
 * Static helpers: the app's log lines (through AppLog), the checks that end impossible branches
 * (Kotlin's NoWhenBranchMatchedException, error(), require()), and small text helpers.
 */
public final class Logger {
    /** The debug log file writer (AppLog's). */
    public static final DebugLogger debugLogger = AppLog.logger;

    private Logger() {
    }

    public static void info(String tag, String message) {
        AppLog.info(tag, message);
    }

    public static void i(String tag, String message) {
        AppLog.info(tag, message);
    }

    public static void warn(String tag, String message) {
        AppLog.warn(tag, message);
    }

    public static void w(String tag, String message) {
        AppLog.warn(tag, message);
    }

    public static void error(String tag, String message) {
        AppLog.error(tag, message);
    }

    public static void e(String tag, String message) {
        AppLog.error(tag, message);
    }

    /** Logs a state that should not occur; the caller goes on with its fallback. */
    public static void error(String message) {
        Log.e("Logger", message);
    }

    /** An argument that cannot be used (require). */
    public static void error() {
        throw new IllegalArgumentException();
    }

    /** A state that cannot be (Kotlin's error()). */
    public static void fail(String message) {
        throw new IllegalStateException(message);
    }

    public static void noWhenBranchMatched() {
        throw new NoWhenBranchMatchedException();
    }

    public static void noBranchMatched() {
        throw new NoWhenBranchMatchedException();
    }

    public static void throwUnexpectedBranch() {
        throw new NoWhenBranchMatchedException();
    }

    public static void unreachable() {
        throw new NoWhenBranchMatchedException();
    }

    public static void logUnreachable() {
        throw new NoWhenBranchMatchedException();
    }

    public static void logUnexpectedState() {
        throw new NoWhenBranchMatchedException();
    }

    public static void reportUnexpected() {
        throw new NoWhenBranchMatchedException();
    }

    public static void report() {
        throw new NoWhenBranchMatchedException();
    }

    /** A resource of a kind that closeFinally cannot close. */
    public static void logUnknown() {
        throw new IllegalArgumentException("Unsupported resource type");
    }

    public static void reportUnsupported() {
        throw new IllegalArgumentException("Unsupported resource type");
    }

    /**
     * After a wipe: the old debug log may hold the previous account's activity, so it is emptied
     * and the logger starts a new file.
     */
    public static void resetForWipedDevice(Context context) {
        File file = AppLog.logger.logFile;
        if (file == null) {
            file = new File(context.getApplicationContext().getNoBackupFilesDir(), "huibrain2_debug_log.txt");
        }
        synchronized (AppLog.logger.lock) {
            file.delete();
        }
        AppLog.init(context);
    }

    public static boolean areEqual(Object first, Object second) {
        return Objects.equals(first, second);
    }

    /** Whether a zip entry is the named part, ignoring case and a leading slash. */
    public static boolean nameMatches(String entryName, String partName) {
        String entry = entryName.replace('\\', '/');
        String part = partName.replace('\\', '/');
        if (entry.startsWith("/")) {
            entry = entry.substring(1);
        }
        if (part.startsWith("/")) {
            part = part.substring(1);
        }
        return entry.toLowerCase(Locale.ROOT).equals(part.toLowerCase(Locale.ROOT));
    }

    public static IntStream chars(CharSequence value) {
        return value.chars();
    }

    public static IntStream codePoints(CharSequence value) {
        return value.codePoints();
    }
}
