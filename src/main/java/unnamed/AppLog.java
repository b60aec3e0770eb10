package unnamed;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app's log: every line goes to logcat and, once init has given it a file, to the debug log
 * (huibrain2_debug_log.txt in noBackupFilesDir) that the log dialog exports.
 */
public final class AppLog implements LogSink {
    public static final AppLog INSTANCE = new AppLog();
    /** The debug log file writer; one for the whole process. */
    public static final DebugLogger logger = new DebugLogger(new OperationDispatcher((byte) 19));
    public static final DebugLogger defaultLogger = logger;
    public static final DebugLogger debugLogger = logger;
    public static final DebugLogger instance = logger;

    private AppLog() {
    }

    /** Gives the debug log its file (once), moves an old log there and trims it to size. */
    public static void init(Context context) {
        if (logger.logFile != null) {
            return;
        }
        Context app = context.getApplicationContext();
        synchronized (logger.lock) {
            if (logger.logFile != null) {
                return;
            }
            logger.logFile = new File(app.getNoBackupFilesDir(), "huibrain2_debug_log.txt");
        }
        new FileLogMigrator(app, (byte) 0).invoke();
        logger.trimLog(logger.logFile);
    }

    @Override
    public void write(String level, String tag, String message) {
        String text = String.valueOf(message);
        if ("E".equals(level)) {
            Log.e(tag, text);
        } else if ("W".equals(level)) {
            Log.w(tag, text);
        } else {
            Log.i(tag, text);
        }
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ROOT).format(new Date());
        logger.enqueueLog(time, level, tag + ": " + text);
    }

    public static void info(String tag, String message) {
        INSTANCE.write("I", tag, message);
    }

    public static void log(String tag, String message) {
        INSTANCE.write("I", tag, message);
    }

    public static void warn(String tag, String message) {
        INSTANCE.write("W", tag, message);
    }

    public static void error(String tag, String message) {
        INSTANCE.write("E", tag, message);
    }

    public static void logError(String tag, String message) {
        INSTANCE.write("E", tag, message);
    }
}
