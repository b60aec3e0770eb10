package unnamed;

import kotlin.coroutines.CoroutineContext;

/**
 * The thread-local values a coroutine replaced on this thread, to be put back when it leaves
 * (kotlinx's ThreadState): one slot per ThreadLocalElement of its context.
 */
public final class ThreadLocalSnapshot {
    public final CoroutineContext context;
    public final ThreadLocalElement[] threadLocals;
    public final Object[] values;
    private int size;

    public ThreadLocalSnapshot(int count, CoroutineContext context) {
        this.context = context;
        this.threadLocals = new ThreadLocalElement[count];
        this.values = new Object[count];
    }

    public void append(ThreadLocalElement element, Object oldValue) {
        threadLocals[size] = element;
        values[size] = oldValue;
        size++;
    }
}
