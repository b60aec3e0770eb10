/*
 * Ties a coroutine scope to a LifecycleRegistry by cancelling the Job stored in the context under
 * DialogUtils.JOB_KEY once the lifecycle is destroyed. The constructor cancels at once if the
 * state is already DESTROYED. Cancellation on later events needs this object to be added as an
 * observer, which the constructor does not do.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;

public final class LifecycleCoroutineScopeImpl implements LifecycleEventObserver, CoroutineScope {
    public final LifecycleRegistry lifecycle;
    public final CoroutineContext coroutineContext;

    public LifecycleCoroutineScopeImpl(LifecycleRegistry lifecycle, CoroutineContext coroutineContext) {
        // Rejects a null context with NullPointerException.
        coroutineContext.getClass();
        this.lifecycle = lifecycle;
        this.coroutineContext = coroutineContext;
        if (lifecycle.state == LifecycleState.DESTROYED) {
            Job job = (Job) coroutineContext.get(DialogUtils.JOB_KEY);
            if (job != null) {
                job.cancel(null);
            }
        }
    }

    @Override
    public final CoroutineContext getCoroutineContext() {
        return this.coroutineContext;
    }

    @Override
    public final void onStateChanged(LifecycleOwner source, LifecycleEvent event) {
        LifecycleRegistry lifecycleRegistry = this.lifecycle;
        // Any event seen while the state is at or before DESTROYED in its ordering unregisters
        // this observer and cancels the job; a context without a Job is only unregistered.
        if (lifecycleRegistry.state.compareTo(LifecycleState.DESTROYED) <= 0) {
            lifecycleRegistry.removeObserver(this);
            Job job = (Job) this.coroutineContext.get(DialogUtils.JOB_KEY);
            if (job != null) {
                job.cancel(null);
            }
        }
    }
}
