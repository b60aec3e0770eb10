package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.zaltetor.huibrain2.ui.LockActivity;

/**
 * Watches the app's screens and puts the lock screen in front whenever a screen comes up while the
 * app lock is on and the app is locked (a salt is set and applock_locked is "1", as "锁定退出"
 * leaves it). The lock screen itself is never covered.
 */
public final class ActivityTracker extends ActivityCallbacksAdapter {

    public static final ActivityTracker INSTANCE = new ActivityTracker();

    /** Set once HuibrainApp has registered the tracker. */
    public static volatile boolean registered;

    private ActivityTracker() {
    }

    /** The same test as the chat screen's: a salt exists and the locked flag is exactly "1". */
    public static boolean isLocked(Activity activity) {
        SecurePrefs prefs = SecurePrefs.INSTANCE;
        return prefs.read(activity, "applock_salt") != null && "1".equals(prefs.read(activity, "applock_locked"));
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (!(activity instanceof LockActivity) && isLocked(activity)) {
            activity.startActivity(new Intent(activity, LockActivity.class));
            activity.overridePendingTransition(0, 0);
        }
    }
}
