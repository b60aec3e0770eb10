/*
 * Pairs a ScopedJobLiveData with a coroutine context whose dispatcher is replaced by
 * Dispatchers.Main.immediate, so coroutines started with it run on the main thread and skip
 * re-dispatching when already there.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

public final class CoroutineScopeHolder {
    public final ScopedJobLiveData scope;
    public final CoroutineContext context;

    public CoroutineScopeHolder(ScopedJobLiveData scopedJobLiveData, CoroutineContext coroutineContext) {
        this.scope = scopedJobLiveData;
        CoroutineDispatcher defaultDispatcher = Dispatchers.getDefault();
        CoroutineDispatcher mainDispatcher = Dispatchers.getMain().getImmediate();
        this.context = coroutineContext.plus(mainDispatcher);
    }
}
