package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Adapts a FutureSource to ListenableFuture. The registered listener feeds delegate, and every
 * method here reads from delegate.
 */
public final class FutureAdapter implements ListenableFuture {
    public final SettableFuture delegate;

    public FutureAdapter(FutureSource future) {
        this.delegate = new SettableFuture();
        ListenerHandler listener = new ListenerHandler(this, (byte) 0);
        future.register(false, true, new ListenerAdapter(listener));
    }

    @Override
    public final void addListener(Runnable listener, Executor executor) {
        this.delegate.addListener(listener, executor);
    }

    @Override
    public final boolean cancel(boolean mayInterruptIfRunning) {
        return this.delegate.cancel(mayInterruptIfRunning);
    }

    @Override
    public final Object get() throws InterruptedException {
        return this.delegate.get();
    }

    @Override
    public final boolean isCancelled() {
        // Cancelled means the stored value is a FutureCancellation marker, not merely done.
        return this.delegate.value instanceof FutureCancellation;
    }

    @Override
    public final boolean isDone() {
        return this.delegate.isDone();
    }

    @Override
    public final Object get(long timeout, TimeUnit unit) throws InterruptedException, TimeoutException {
        return this.delegate.get(timeout, unit);
    }
}
