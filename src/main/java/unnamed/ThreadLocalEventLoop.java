package unnamed;

/** The event loop of the current thread, made on first use (kotlinx's ThreadLocalEventLoop). */
public final class ThreadLocalEventLoop {
    private static final ThreadLocal<EventLoop> LOOP = ThreadLocal.withInitial(EventLoop::new);

    private ThreadLocalEventLoop() {
    }

    public static EventLoop getEventLoop() {
        return LOOP.get();
    }
}
