package unnamed;

import java.util.concurrent.CancellationException;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Completes a FutureAdapter's future when its job completes: done on success, cancelled when the
 * job was cancelled, failed with the job's error otherwise.
 */
public final class ListenerHandler implements Function1<Throwable, Unit> {
    public final FutureAdapter adapter;
    public final byte kind;

    public ListenerHandler(FutureAdapter adapter, byte kind) {
        this.adapter = adapter;
        this.kind = kind;
    }

    @Override
    public Unit invoke(Throwable cause) {
        if (cause == null) {
            adapter.delegate.set(null);
        } else if (cause instanceof CancellationException) {
            adapter.delegate.cancel(true);
        } else {
            adapter.delegate.setException(cause);
        }
        return Unit.INSTANCE;
    }
}
