/*
 * Handles a dialog button tap in one of two modes chosen at construction. Mode 0 exports the debug
 * log into a "share" folder in the app cache and offers it through a send chooser using a
 * FileProvider URI. If the export or the launch fails, it shows a fixed error message with a
 * single dismiss button. Any other mode writes out pending log lines, empties the log file under
 * the logger's lock, and then dismisses the settings dialog.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import androidx.core.content.FileProvider;

import java.io.File;

public final class LogDialogClickListener implements DialogInterface.OnClickListener {
    public final byte mode;
    public final Activity activity;

    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.mode) {
            case 0: {
                Activity activity = this.activity;
                File file = null;
                try {
                    // init runs before AppLog.instance is read, in both branches.
                    AppLog.init(activity);
                    DebugLogger debugLogger = AppLog.instance;
                    file = debugLogger.exportLog(new File(activity.getCacheDir(), "share"));
                } catch (Exception e) {
                    Log.e("FileLogger", "\u5bfc\u51fa\u65e5\u5fd7\u5931\u8d25\uff1a" + e.getMessage());
                }
                // file stays null when exportLog threw or returned null, and both cases show the
                // same message.
                if (file == null) {
                    DialogBuilder builder = new DialogBuilder(activity);
                    ((AlertParams) builder.params).message = "\u5bf9\u4e0d\u8d77\uff01\u521a\u521a\u7cfb\u7edf\u51fa\u4e86\u4e00\u70b9\u5c0f\u5c0f\u7684\u95ee\u9898\uff0c\u8bf7\u60a8\u7a0d\u540e\u518d\u8bd5\u6216\u91cd\u542f\u5e94\u7528\uff0c\u591a\u8c22\uff01";
                    builder.setPositiveButton("\u77e5\u9053\u4e86", null);
                    DialogUtils.show(builder.create(), false);
                    return;
                }
                try {
                    // getUriForFile throws if this authority or the file's folder is not
                    // configured for the provider; the catch below turns that into the error
                    // dialog.
                    Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
                    Intent intent = new Intent("android.intent.action.SEND");
                    intent.setType("text/plain");
                    intent.putExtra("android.intent.extra.STREAM", uri);
                    // Flag 1 is FLAG_GRANT_READ_URI_PERMISSION, which lets the chosen app read the
                    // content URI.
                    intent.addFlags(1);
                    activity.startActivity(Intent.createChooser(intent, "\u5bfc\u51fa"));
                    return;
                }
                catch (Exception exception) {
                    DialogBuilder builder = new DialogBuilder(activity);
                    ((AlertParams) builder.params).message = "\u5bf9\u4e0d\u8d77\uff01\u521a\u521a\u7cfb\u7edf\u51fa\u4e86\u4e00\u70b9\u5c0f\u5c0f\u7684\u95ee\u9898\uff0c\u8bf7\u60a8\u7a0d\u540e\u518d\u8bd5\u6216\u91cd\u542f\u5e94\u7528\uff0c\u591a\u8c22\uff01";
                    builder.setPositiveButton("\u77e5\u9053\u4e86", null);
                    DialogUtils.show(builder.create(), false);
                    return;
                }
            }
            default: {
                Activity activity = this.activity;
                AppLog.init(activity);
                DebugLogger debugLogger = AppLog.instance;
                File file = debugLogger.logFile;
                // With no log file there is nothing to empty, but the dialog is still dismissed.
                if (file != null) {
                    // Lines logged before the tap but still queued are written first, so the
                    // truncation below leaves none of them behind.
                    debugLogger.settle();
                    try {
                        Object lock = debugLogger.lock;
                        // Truncating while holding the logger's lock keeps any writer that takes
                        // the same lock from interleaving with the clear.
                        synchronized (lock) {
                            FileUtils.writeText(file, "");
                        }
                    }
                    catch (Exception exception) {
                        // A failure is reported through the logger's own callback, and the dialog
                        // is dismissed anyway.
                        debugLogger.logger.invoke("\u6e05\u7a7a\u65e5\u5fd7\u5931\u8d25: " + exception.getMessage());
                    }
                }
                SettingsDialogs.dismissDialog();
                return;
            }
        }
    }

    /**
     * Mode 0 selects export; any other value selects clearing.
     */
    public LogDialogClickListener(Activity activity, byte mode) {
        this.mode = mode;
        this.activity = activity;
    }
}
