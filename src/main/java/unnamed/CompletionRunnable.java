package unnamed;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineExceptionHandlerKt;

/**
 * Kind 9: a worker of LimitedDispatcher (the owner): runs the task, then keeps taking queued
 * tasks until the queue is empty, handing itself back to the delegate dispatcher every 16 tasks
 * so other work gets a turn.
 */
public final class CompletionRunnable implements Runnable {
    public final Object owner;
    public Object task;
    public final byte kind;

    public CompletionRunnable(Object owner, Object task, byte kind) {
        this.owner = owner;
        this.task = task;
        this.kind = kind;
    }

    @Override
    public void run() {
        LimitedDispatcher dispatcher = (LimitedDispatcher) owner;
        int fairness = 0;
        while (true) {
            try {
                ((Runnable) task).run();
            } catch (Throwable e) {
                CoroutineExceptionHandlerKt.handleCoroutineException(EmptyCoroutineContext.INSTANCE, e);
            }
            Runnable next = dispatcher.pollTask();
            if (next == null) {
                return;
            }
            task = next;
            if (++fairness >= 16 && dispatcher.delegate.isDispatchNeeded(dispatcher)) {
                dispatcher.delegate.dispatch(dispatcher, this);
                return;
            }
        }
    }
}
