package unnamed;

import kotlinx.coroutines.internal.LockFreeTaskQueue;

/** The queue of a LimitedDispatcher's waiting tasks: kotlinx's lock-free task queue for many consumers. */
public final class TaskQueue extends LockFreeTaskQueue<Runnable> {
    public TaskQueue() {
        super(false);
    }

    public boolean add(Runnable task) {
        return addLast(task);
    }

    public Runnable poll() {
        return removeFirstOrNull();
    }

    public int size() {
        return getSize();
    }
}
