package unnamed;

import android.app.Activity;
import android.app.Application;

/**
 * Registers lifecycle callbacks on one activity (API 29 and up).
 */
public final class ActivityCallbacksHelper {
    private ActivityCallbacksHelper() {
    }

    public static void register(Activity activity, Application.ActivityLifecycleCallbacks callbacks) {
        activity.registerActivityLifecycleCallbacks(callbacks);
    }
}
