package unnamed;

import kotlin.coroutines.CoroutineContext;

/**
 * The coroutine context a scope runs its coroutines in (kotlin's CoroutineContext).
 */
public interface ScopeContext extends CoroutineContext {
}
