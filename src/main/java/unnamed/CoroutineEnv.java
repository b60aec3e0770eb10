package unnamed;

import kotlin.coroutines.CoroutineContext;

/**
 * The coroutine context a continuation runs in (kotlin's CoroutineContext).
 */
public interface CoroutineEnv extends CoroutineContext {
}
