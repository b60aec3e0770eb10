package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

/**
 * The folds over a coroutine context that AppUtils' thread-context helpers use: count the
 * thread-local elements, find the single one, or install each and keep its old value.
 */
public final class ContextFolds {
    /** 0 with no element, the element itself when it is the only one, else the count. */
    public static final Function2<Object, CoroutineContext.Element, Object> THREAD_ELEMENT_COUNTER = (count, element) -> {
        if (!(element instanceof ThreadLocalElement)) {
            return count;
        }
        int seen = count instanceof Integer ? (Integer) count : 1;
        return seen == 0 ? element : Integer.valueOf(seen + 1);
    };

    /** The first thread-local element. */
    public static final Function2<Object, CoroutineContext.Element, Object> THREAD_LOCAL_FINDER = (found, element) -> {
        if (found != null) {
            return found;
        }
        return element instanceof ThreadLocalElement ? element : null;
    };

    /** Installs each element's value on this thread, keeping the old one in the snapshot. */
    public static final Function2<ThreadLocalSnapshot, CoroutineContext.Element, ThreadLocalSnapshot> THREAD_LOCAL_COPY = (snapshot, element) -> {
        if (element instanceof ThreadLocalElement) {
            ThreadLocalElement local = (ThreadLocalElement) element;
            Object old = local.threadLocal.get();
            local.threadLocal.set(local.value);
            snapshot.append(local, old);
        }
        return snapshot;
    };

    private ContextFolds() {
    }
}
