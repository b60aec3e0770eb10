/*
 * Feeds activity lifecycle callbacks into a shared ProcessLifecycle, whose counters, flags,
 * handler and registry it updates directly. On API levels below 29 it hooks the ReportFragment of
 * each created activity, so start and resume reach the owner's init listener; on newer levels
 * onActivityPreCreated registers a PostCallbacks for each activity instead. Pause decrements
 * startedCount and, at zero, schedules the owner's delayed pause runnable. Stop decrements
 * resumedCount and, at zero after a first resume, dispatches ON_STOP and sets paused, which
 * PostCallbacks later clears.
 */
package unnamed;

import android.app.Activity;
import android.app.Fragment;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import androidx.lifecycle.ReportFragment;

public final class ActivityLifecycleObserver extends ActivityCallbacksAdapter {

    final ProcessLifecycle owner;

    public ActivityLifecycleObserver(ProcessLifecycle processLifecycle) {
        super();
        owner = processLifecycle;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // getClass() serves as a null check here, so a null activity throws NullPointerException
        // before any state is touched.
        activity.getClass();
        if (Build.VERSION.SDK_INT < 29) {
            ReportFragment.Companion companion = ReportFragment.Companion;
            Fragment fragment = activity.getFragmentManager().findFragmentByTag("androidx.lifecycle.LifecycleDispatcher.report_fragment_tag");
            // The report fragment must already be attached under this tag; if it is missing, this
            // null check throws before the cast.
            fragment.getClass();
            ProcessInitListener listener = owner.initializationListener;
            // The fragment reports the start and resume of the process's first activity.
            ((ReportFragment) fragment).setProcessListener(new ReportFragment.ActivityInitializationListener() {
                @Override
                public void onCreate() {
                }

                @Override
                public void onStart() {
                    listener.onStart();
                }

                @Override
                public void onResume() {
                    listener.onResume();
                }
            });
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        activity.getClass();
        ProcessLifecycle lifecycle = owner;
        lifecycle.startedCount--;
        if (lifecycle.startedCount == 0) {
            Handler handler = lifecycle.handler;
            handler.getClass();
            // The pause runnable is scheduled to run 700 ms later rather than at once, and only
            // when the count has just dropped to zero.
            handler.postDelayed(lifecycle.delayedPauseRunnable, 700L);
        }
    }

    @Override
    public void onActivityPreCreated(Activity activity, Bundle savedInstanceState) {
        activity.getClass();
        // On API 29 and above the platform calls onActivityPreCreated, so each new activity gets
        // its own PostCallbacks bound to the same owner.
        PostCallbacks callbacks = new PostCallbacks(owner);
        ActivityCallbacksHelper.register(activity, callbacks);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        activity.getClass();
        ProcessLifecycle lifecycle = owner;
        lifecycle.resumedCount--;
        // ON_STOP fires only for the last stopped activity and only once firstResume is set;
        // paused then lets the next post-start dispatch ON_START.
        if (lifecycle.resumedCount == 0 && lifecycle.firstResume) {
            lifecycle.registry.handleLifecycleEvent(LifecycleEvent.ON_STOP);
            lifecycle.paused = true;
        }
    }
}
