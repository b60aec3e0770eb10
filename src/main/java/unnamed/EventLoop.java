package unnamed;

import java.util.ArrayDeque;

/**
 * The per-thread queue of unconfined resumptions (kotlinx's EventLoop): resuming inline inside
 * another inline resumption would grow the stack, so such resumptions are queued and run by the
 * outermost one. unconfinedCount counts unconfined users in its high 32 bits.
 */
public final class EventLoop {
    private static final long UNCONFINED = 1L << 32;
    public long unconfinedCount;
    private final ArrayDeque<Runnable> unconfinedQueue = new ArrayDeque<>();

    public void incrementUseCount(boolean unconfined) {
        unconfinedCount += unconfined ? UNCONFINED : 1L;
    }

    public void decrementUseCount(boolean unconfined) {
        unconfinedCount -= unconfined ? UNCONFINED : 1L;
    }

    public void dispatchUnconfined(Runnable task) {
        unconfinedQueue.addLast(task);
    }

    /** Runs one queued resumption; false when there was none. */
    public boolean processUnconfinedEvent() {
        Runnable task = unconfinedQueue.pollFirst();
        if (task == null) {
            return false;
        }
        task.run();
        return true;
    }
}
