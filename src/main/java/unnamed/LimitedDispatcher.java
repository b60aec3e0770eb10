/*
 * Coroutine dispatcher that runs tasks on a delegate dispatcher while keeping at most maxWorkers
 * workers active at once. dispatch and dispatchYield queue each task and reserve a worker slot
 * under a lock when one is free. They then pass the delegate a CompletionRunnable for the first
 * polled task. pollTask gives the slot back when the queue is empty. Delay calls go to the
 * delegate if it implements Delay, and otherwise to DelayFallback.INSTANCE.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Delay;
import kotlinx.coroutines.DisposableHandle;

public final class LimitedDispatcher extends CoroutineDispatcher implements Delay {
    public static final AtomicIntegerFieldUpdater runningWorkersUpdater = AtomicIntegerFieldUpdater.newUpdater(LimitedDispatcher.class, "runningWorkers$volatile");
    /**
     * Memory offset of the counter, used for volatile reads in the quick checks made outside the
     * lock.
     */
    public static final long runningWorkersOffset;
    // Looked up by name through the field updater and the unsafe offset.
    private volatile int runningWorkers$volatile;
    public final CoroutineDispatcher delegate;
    public final int maxWorkers;
    public final Delay fallbackDispatcher;
    /**
     * Tasks are always queued first, so a task is still kept when no new worker can be started.
     */
    public final TaskQueue taskQueue;
    /**
     * Guards reserving and releasing a slot together with the queue-empty check.
     */
    public final Object lock;

    static {
        try {
            runningWorkersOffset = UnsafeAccess.UNSAFE.objectFieldOffset(LimitedDispatcher.class.getDeclaredField("runningWorkers$volatile"));
        } catch (Throwable t) {
            // If the field cannot be found, class initialization fails with the original throwable
            // rethrown unchecked.
            throw rethrow(t);
        }
    }

    public LimitedDispatcher(CoroutineDispatcher coroutineDispatcher, int i) {
        this.delegate = coroutineDispatcher;
        this.maxWorkers = i;
        Delay delay = null;
        if (coroutineDispatcher instanceof Delay) {
            delay = (Delay) coroutineDispatcher;
        }
        this.fallbackDispatcher = delay == null ? DelayFallback.INSTANCE : delay;
        this.taskQueue = new TaskQueue();
        this.lock = new Object();
    }

    @Override
    public final DisposableHandle invokeOnTimeout(long j, Runnable runnable, CoroutineContext coroutineContext2) {
        return this.fallbackDispatcher.invokeOnTimeout(j, runnable, coroutineContext2);
    }

    @Override
    public final Object delay(long time, Continuation continuation) {
        return this.fallbackDispatcher.delay(time, continuation);
    }

    @Override
    public final void scheduleResumeAfterDelay(long j, CancellableContinuation cancellableContinuation) {
        this.fallbackDispatcher.scheduleResumeAfterDelay(j, cancellableContinuation);
    }

    @Override
    public final void dispatch(CoroutineContext coroutineContext2, Runnable runnable) {
        Runnable pollTask;
        this.taskQueue.add(runnable);
        // The unlocked read is a cheap precheck, and tryStartWorker repeats it under the lock.
        // With maxWorkers 2, two dispatches start two workers; while both run, a third dispatch
        // only queues its task. If the poll finds nothing, pollTask has already released the
        // reserved slot.
        if (UnsafeAccess.UNSAFE.getIntVolatile(this, runningWorkersOffset) < this.maxWorkers && tryStartWorker() && (pollTask = pollTask()) != null) {
            CompletionRunnable worker = new CompletionRunnable(this, pollTask, (byte) 9);
            this.delegate.dispatch(this, worker);
        }
    }

    @Override
    public final void dispatchYield(CoroutineContext coroutineContext2, Runnable runnable) {
        Runnable pollTask;
        this.taskQueue.add(runnable);
        // Same steps as dispatch, but passed on through the delegate's dispatchYield.
        if (UnsafeAccess.UNSAFE.getIntVolatile(this, runningWorkersOffset) < this.maxWorkers && tryStartWorker() && (pollTask = pollTask()) != null) {
            CompletionRunnable worker = new CompletionRunnable(this, pollTask, (byte) 9);
            this.delegate.dispatchYield(this, worker);
        }
    }

    @Override
    public final CoroutineDispatcher limitedParallelism(int i, String name) {
        ResultUtils.checkParallelism(i);
        // Returns this when it already allows at most i workers; otherwise wraps it with a limit
        // of i.
        return i >= this.maxWorkers ? this : super.limitedParallelism(i, name);
    }

    public final Runnable pollTask() {
        while (true) {
            // When a task is found, it is returned and the caller keeps its slot.
            Runnable poll = (Runnable) this.taskQueue.poll();
            if (poll != null) {
                return poll;
            }
            synchronized (this.lock) {
                // The slot is released and the queue rechecked under the lock. If a task arrived
                // after the failed poll, the slot is taken back and polling repeats; null is
                // returned only when the queue is still empty.
                runningWorkersUpdater.decrementAndGet(this);
                if (this.taskQueue.size() == 0) {
                    return null;
                }
                runningWorkersUpdater.incrementAndGet(this);
            }
        }
    }

    public final boolean tryStartWorker() {
        synchronized (this.lock) {
            AtomicIntegerFieldUpdater atomicIntegerFieldUpdater = runningWorkersUpdater;
            // The check and the increment share the lock, so two callers cannot both take the last
            // free slot.
            if (UnsafeAccess.UNSAFE.getIntVolatile(this, runningWorkersOffset) >= this.maxWorkers) {
                return false;
            }
            atomicIntegerFieldUpdater.incrementAndGet(this);
            return true;
        }
    }

    /**
     * Throws any throwable, checked or not, without declaring it; the return type only lets
     * callers write throw in front of the call.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }
}
