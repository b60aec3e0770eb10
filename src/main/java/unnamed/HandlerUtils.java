package unnamed;

import android.os.Handler;
import android.os.Looper;

import kotlinx.coroutines.android.HandlerDispatcherKt;

/** An asynchronous Handler on a looper (not held back by sync barriers), as kotlinx's main dispatcher uses. */
public final class HandlerUtils {
    private HandlerUtils() {
    }

    public static Handler asyncHandler(Looper looper) {
        return HandlerDispatcherKt.asHandler(looper, true);
    }
}
