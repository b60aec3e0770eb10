/*
 * Gives subclasses a CoroutineScope whose context is fixed at construction: the empty context from
 * the no-argument constructor, or the given ScopeContext.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineScope;

/**
 * A coroutine scope over a fixed context (kotlinx's ContextScope); without one, the empty context.
 */
public abstract class CoroutineScopeBase implements CoroutineScope {
    private final CoroutineContext context;

    public CoroutineScopeBase() {
        this.context = EmptyCoroutineContext.INSTANCE;
    }

    public CoroutineScopeBase(ScopeContext context) {
        this.context = context;
    }

    @Override
    public CoroutineContext getCoroutineContext() {
        return this.context;
    }

    @Override
    public String toString() {
        // Only for display; the context's own toString supplies the text inside the parentheses.
        return "CoroutineScope(coroutineContext=" + this.context + ")";
    }
}
