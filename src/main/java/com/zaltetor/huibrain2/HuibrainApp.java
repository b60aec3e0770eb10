/*
 * Registers the shared ActivityTracker as an activity lifecycle callback when the process starts,
 * at most once, guarded by a static flag on the tracker.
 */
package com.zaltetor.huibrain2;

import android.app.Application;

import unnamed.ActivityTracker;

public final class HuibrainApp extends Application {

    @Override
    public final void onCreate() {
        super.onCreate();

        ActivityTracker activityTracker = ActivityTracker.INSTANCE;
        if (ActivityTracker.registered) {
            return;
        }
        // The flag is checked again under the tracker's lock, so two racing calls cannot both
        // register the callback.
        synchronized (activityTracker) {
            if (!ActivityTracker.registered) {
                registerActivityLifecycleCallbacks(activityTracker);
                ActivityTracker.registered = true;
            }
        }
    }
}
