package unnamed;

import android.util.Log;

import kotlin.jvm.internal.Intrinsics;

/** Null-safe equality and warning log used by the PPT code. */
public final class CoreUtils {

    private CoreUtils() {
    }

    public static boolean equalsSafe(Object a, Object b) {
        return Intrinsics.areEqual(a, b);
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }
}
