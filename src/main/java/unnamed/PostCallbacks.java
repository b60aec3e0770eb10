/*
 * Per-activity callbacks registered from ActivityLifecycleObserver.onActivityPreCreated, sharing
 * its ProcessLifecycle. Post-resume calls the owner's resumed(). Post-start increments
 * resumedCount and, for the first started activity while paused, dispatches ON_START and clears
 * paused, undoing the stop handling in ActivityLifecycleObserver.
 */
package unnamed;

import android.app.Activity;

public final class PostCallbacks extends ActivityCallbacksAdapter {

    final ProcessLifecycle owner;

    public PostCallbacks(ProcessLifecycle processLifecycle) {
        super();
        owner = processLifecycle;
    }

    @Override
    public void onActivityPostResumed(Activity activity) {
        activity.getClass();
        ProcessLifecycle lifecycle = owner;
        lifecycle.resumed();
    }

    @Override
    public void onActivityPostStarted(Activity activity) {
        activity.getClass();
        ProcessLifecycle lifecycle = owner;
        lifecycle.resumedCount++;
        if (lifecycle.resumedCount == 1 && lifecycle.paused) {
            lifecycle.registry.handleLifecycleEvent(LifecycleEvent.ON_START);
            lifecycle.paused = false;
        }
    }
}
