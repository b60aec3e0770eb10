package unnamed;

import java.util.concurrent.ThreadFactory;

/**
 * Makes threads with a fixed name, at the lowest priority, so background work does not compete
 * with the screen.
 */
public final class NamedThreadFactory implements ThreadFactory {
    public final String name;

    public NamedThreadFactory(String name) {
        this.name = name;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, name);
        thread.setPriority(Thread.MIN_PRIORITY);
        return thread;
    }
}
