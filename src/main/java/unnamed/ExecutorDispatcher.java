/*
 * Wraps an Executor as a coroutine dispatcher: dispatch hands each block to the executor, and
 * close shuts the executor down only when it is an ExecutorService.
 */
package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.ExecutorCoroutineDispatcher;

/**
 * An Executor used as a coroutine dispatcher (kotlinx's asCoroutineDispatcher). Work the executor
 * rejects runs on Dispatchers.IO instead.
 */
public final class ExecutorDispatcher extends ExecutorCoroutineDispatcher {
    private final Executor executor;

    public ExecutorDispatcher(Executor executor) {
        this.executor = executor;
    }

    @Override
    public Executor getExecutor() {
        return executor;
    }

    @Override
    public void dispatch(CoroutineContext context, Runnable block) {
        try {
            executor.execute(block);
        } catch (RejectedExecutionException e) {
            Dispatchers.getIO().dispatch(context, block);
        }
    }

    @Override
    public void close() {
        // A plain Executor has no lifecycle, so close does nothing for it.
        if (executor instanceof ExecutorService) {
            ((ExecutorService) executor).shutdown();
        }
    }

    @Override
    public String toString() {
        return executor.toString();
    }
}
