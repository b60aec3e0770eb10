/*
 * Catches uncaught exceptions and appends a timestamped crash block to the debug logger's file,
 * then passes the exception to the handler given to the constructor. The block holds the thread
 * name, the message and the full stack trace. Writes are serialised on the logger's lock. Any
 * failure while logging goes to the logger's callback instead, so it never replaces the original
 * crash.
 */
package unnamed;

import com.zaltetor.huibrain2.MainActivity;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.Thread.UncaughtExceptionHandler;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class CrashLogHandler implements UncaughtExceptionHandler {

    public final UncaughtExceptionHandler defaultHandler;

    public CrashLogHandler(UncaughtExceptionHandler uncaughtExceptionHandler) {
        this.defaultHandler = uncaughtExceptionHandler;
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable throwable) {
        UncaughtExceptionHandler uncaughtExceptionHandler = this.defaultHandler;
        int i = MainActivity.ZERO;
        DebugLogger debugLogger = AppLog.debugLogger;
        String name = thread.getName();
        // These getClass calls throw NullPointerException on a null name, throwable or logger
        // before any file work starts.
        name.getClass();
        throwable.getClass();
        debugLogger.getClass();
        try {
            File file = debugLogger.logFile;
            // Without a log file nothing is written, and the exception goes straight on to the
            // delegate.
            if (file != null) {
                String format = new SimpleDateFormat("MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
                StringWriter stringWriter = new StringWriter();
                throwable.printStackTrace(new PrintWriter(stringWriter));
                // The file is opened in append mode under the logger's lock, so this block cannot
                // interleave with other writers that take the same lock.
                synchronized (debugLogger.lock) {
                    FileWriter writer = new FileWriter(file, true);
                    try {
                        writer.append(format + " E/CRASH: ======== 应用崩溃 ========\n");
                        writer.append(format + " E/CRASH: 发生崩溃的线程：" + name + "\n");
                        writer.append(format + " E/CRASH: 异常信息：" + throwable.getMessage() + "\n");
                        writer.append(format + " E/CRASH: 完整堆栈：\n" + stringWriter + "\n");
                        writer.append(format + " E/CRASH: ===========================\n");
                    } catch (Throwable th) {
                        // If writing fails, the writer is closed with that failure attached and
                        // the failure is rethrown. It then reaches the catch below and is only
                        // logged.
                        CloseableKt.closeFinally(writer, th);
                        throw th;
                    }
                    writer.close();
                }
            }
        } catch (Throwable e) {
            // The fallback report swallows its own failure, so the delegate call below is still
            // reached.
            try {
                debugLogger.logger.invoke("记录崩溃日志失败: " + e.getMessage());
            } catch (Throwable ignored) {
            }
        }
        if (uncaughtExceptionHandler != null) {
            uncaughtExceptionHandler.uncaughtException(thread, throwable);
        }
    }
}
