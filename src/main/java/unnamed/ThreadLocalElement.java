package unnamed;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

/**
 * A coroutine context element that puts value into threadLocal on the thread that runs the
 * coroutine (kotlinx's ThreadLocalElement, see AppUtils.updateThreadContext).
 */
public final class ThreadLocalElement extends AbstractCoroutineContextElement {
    public final Object value;
    public final ThreadLocal threadLocal;

    public ThreadLocalElement(Object value, ThreadLocal threadLocal) {
        super(new ThreadLocalKey(threadLocal));
        this.value = value;
        this.threadLocal = threadLocal;
    }

    @Override
    public String toString() {
        return "ThreadLocal(value=" + value + ", threadLocal=" + threadLocal + ")";
    }

    /** One key per thread local, so two elements for the same thread local replace each other. */
    public static final class ThreadLocalKey implements CoroutineContext.Key<ThreadLocalElement> {
        public final ThreadLocal threadLocal;

        public ThreadLocalKey(ThreadLocal threadLocal) {
            this.threadLocal = threadLocal;
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof ThreadLocalKey && ((ThreadLocalKey) other).threadLocal == threadLocal;
        }

        @Override
        public int hashCode() {
            return System.identityHashCode(threadLocal);
        }
    }
}
