/*
 * Makes a coroutine dispatcher usable wherever an Executor is expected; toString shows the
 * dispatcher's own name.
 */
package unnamed;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineDispatcher;

/** A coroutine dispatcher used as an Executor (kotlinx's asExecutor); AppUtils.asDispatcher unwraps it. */
public final class DispatcherExecutor implements java.util.concurrent.Executor {
    public final CoroutineDispatcher dispatcher;

    public DispatcherExecutor(CoroutineDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void execute(Runnable block) {
        // Each block is dispatched with an empty context, so no job or context elements go with
        // it.
        dispatcher.dispatch(EmptyCoroutineContext.INSTANCE, block);
    }

    @Override
    public String toString() {
        return dispatcher.toString();
    }
}
