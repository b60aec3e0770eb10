package unnamed;

import java.util.concurrent.ThreadFactory;

/** The thread of the stream idle watchdog: named, and a daemon so it never keeps the app alive. */
public final class StreamThreadFactory implements ThreadFactory {
    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, "stream-watchdog");
        thread.setDaemon(true);
        return thread;
    }
}
