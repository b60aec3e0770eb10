/*
 * Exposes a coroutine Job as a ListenableFuture. Every Future method forwards to a SettableFuture,
 * and the constructor registers a completion handler on the Job through ListenerHandler and
 * ListenerAdapter. Nothing else in this class completes the delegate, so get() blocks until that
 * handler or a cancel call settles it.
 */
package unnamed;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import androidx.work.impl.utils.futures.SettableFuture;

import kotlinx.coroutines.Job;

public final class FutureAdapter implements ListenableFuture {
    public final SettableFuture delegate;

    public FutureAdapter(Job future) {
        this.delegate = SettableFuture.create();
        // The handler receives this adapter with kind 0, which gives it access to the delegate.
        ListenerHandler listener = new ListenerHandler(this, (byte) 0);
        // With onCancelling false, the handler runs once the Job has fully completed rather than
        // when it starts cancelling; with invokeImmediately true, a Job that has already finished
        // triggers it at once.
        future.invokeOnCompletion(false, true, new ListenerAdapter(listener));
    }

    @Override
    public final void addListener(Runnable listener, Executor executor) {
        this.delegate.addListener(listener, executor);
    }

    @Override
    public final boolean cancel(boolean mayInterruptIfRunning) {
        // Cancel acts only on the delegate future; this class never refers to the Job after the
        // constructor.
        return this.delegate.cancel(mayInterruptIfRunning);
    }

    @Override
    public final Object get() throws InterruptedException, ExecutionException {
        return this.delegate.get();
    }

    @Override
    public final boolean isCancelled() {
        return this.delegate.isCancelled();
    }

    @Override
    public final boolean isDone() {
        return this.delegate.isDone();
    }

    @Override
    public final Object get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        return this.delegate.get(timeout, unit);
    }
}
