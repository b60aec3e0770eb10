/*
 * Static helpers that delegate stream copying and closing to the Kotlin standard library, and
 * runtime permission checks and requests to androidx.core.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.Closeable;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stream copying and runtime permissions through the Kotlin standard library and androidx.core.
 */
public final class CompatHelpers {

    private CompatHelpers() {
    }

    public static long copyStream(InputStream input, OutputStream output) {
        // Copies until the input ends through an 8 KiB buffer and returns the byte count; neither
        // stream is closed.
        return kotlin.io.ByteStreamsKt.copyTo(input, output, 8 * 1024);
    }

    public static void closeFinally(Closeable closeable, Throwable cause) {
        // With a non-null cause, a failure from close is added to it as suppressed; otherwise that
        // failure is thrown.
        kotlin.io.CloseableKt.closeFinally(closeable, cause);
    }

    /** PackageManager.PERMISSION_GRANTED (0) or PERMISSION_DENIED (-1). */
    public static int checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // The answer arrives later in the activity's onRequestPermissionsResult, carrying this
        // requestCode.
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
}
