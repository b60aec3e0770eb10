/*
 * Adapts a scheduled task to a coroutine disposable handle, so disposing the handle cancels the
 * task.
 */
package unnamed;

import kotlinx.coroutines.DisposableHandle;

import java.util.concurrent.ScheduledFuture;

public final class DisposableFutureHandle implements DisposableHandle
{
    public final ScheduledFuture future;
    
    public DisposableFutureHandle(final ScheduledFuture future) {
        super();
        this.future = future;
    }
    
    @Override
    public final void dispose() {
        // Passing false lets a run already in progress finish; only a run that has not started yet
        // is dropped.
        this.future.cancel(false);
    }
    
    @Override
    public final String toString() {
        return "DisposableFutureHandle[" + this.future + ']';
    }
}
