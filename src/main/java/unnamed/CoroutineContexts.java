package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.Dispatchers;

/**
 * The coroutine dispatchers as Java code names them.
 */
public final class CoroutineContexts {

    /** Dispatchers.IO. */
    public static final CoroutineContext io = Dispatchers.getIO();

    private CoroutineContexts() {
    }
}
