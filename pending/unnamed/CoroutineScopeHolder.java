package unnamed;

public final class CoroutineScopeHolder {
    public final ScopedJobLiveData scope;
    public final CoroutineContext context;

    public CoroutineScopeHolder(ScopedJobLiveData scopedJobLiveData, CoroutineContext coroutineContext) {
        this.scope = scopedJobLiveData;
        DefaultDispatcher defaultDispatcher = Dispatchers.defaultDispatcher;
        CoroutineDispatcher mainDispatcher = MainDispatcherLoader.mainDispatcher.immediateDispatcher;
        this.context = coroutineContext.plus(mainDispatcher);
    }
}
