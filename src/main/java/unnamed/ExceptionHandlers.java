package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The handlers AppUtils.handleCoroutineException tells of an uncaught coroutine exception before
 * it goes to the thread's uncaught-exception handler.
 */
public final class ExceptionHandlers {
    public static final List<ExceptionHandler> ALL = new CopyOnWriteArrayList<>();

    private ExceptionHandlers() {
    }
}
