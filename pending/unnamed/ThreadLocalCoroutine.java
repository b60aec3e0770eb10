/*
 * Resumable continuation that keeps a coroutine context and the thread state it displaced in a
 * ThreadLocal, so that state can be put back around resumption. The constructor makes sure the
 * context carries UndispatchedMarker and, when the wrapped continuation has no DispatcherBase
 * interceptor, saves the thread state at once. resumeWithContext first restores any saved state.
 * It then installs the wrapped continuation's context and resumes it. Afterwards it restores the
 * prior thread state unless a ThreadLocalCoroutine found for that continuation reports its slot
 * was already emptied.
 */
package unnamed;

public final class ThreadLocalCoroutine extends ResumableContinuation {
    /**
     * Per-thread slot holding the pair of context and saved thread state.
     */
    public final ThreadLocal threadLocal = new ThreadLocal();
    /**
     * Set once any state has been saved; volatile so a resume on another thread sees the flag.
     */
    private volatile boolean threadLocalIsSet;

    public ThreadLocalCoroutine(Continuation continuation, CoroutineContext coroutineContext) {
        // UndispatchedMarker is added only when it is missing, so the context never carries it
        // twice.
        super(continuation, (coroutineContext.get(UndispatchedMarker.INSTANCE) == null ? coroutineContext.plus(UndispatchedMarker.INSTANCE) : coroutineContext));
        // Without a DispatcherBase interceptor, the update-then-restore pair reads the thread
        // state this context would replace and puts it back. The pair of context and state is then
        // saved for resumeWithContext to restore.
        if (!(continuation.getContext().get(DialogUtils.interceptorKey) instanceof DispatcherBase)) {
            Object updateThreadContext = AppUtils.updateThreadContext(coroutineContext, null);
            AppUtils.restoreThreadContext(coroutineContext, updateThreadContext);
            setThreadLocalContext(coroutineContext, updateThreadContext);
        }
    }

    /**
     * Empties this thread's slot and returns false only when a state was saved at some point but
     * this thread's slot already holds nothing; callers skip their own restore in that case.
     */
    public final boolean tryRemoveThreadLocal() {
        boolean alreadyCleared;
        if (this.threadLocalIsSet && this.threadLocal.get() == null) {
            alreadyCleared = true;
        } else {
            alreadyCleared = false;
        }
        this.threadLocal.remove();
        return !alreadyCleared;
    }

    /**
     * The flag is raised before the slot is filled; the stored pair holds the context and the
     * thread state it replaced.
     */
    public final void setThreadLocalContext(CoroutineContext coroutineContext, Object obj) {
        this.threadLocalIsSet = true;
        this.threadLocal.set(new ImageItem(coroutineContext, obj));
    }

    @Override
    public final void resumeWithContext(Object result) {
        // A saved state is restored before resuming and the slot is cleared, so it cannot be
        // restored a second time.
        if (this.threadLocalIsSet) {
            ImageItem threadStateToRecover = (ImageItem) this.threadLocal.get();
            if (threadStateToRecover != null) {
                AppUtils.restoreThreadContext((CoroutineContext) threadStateToRecover.first, threadStateToRecover.second);
            }
            this.threadLocal.remove();
        }
        Object b = ByteUtils.toResult(result);
        Continuation continuation = this.continuation;
        CoroutineContext context = continuation.getContext();
        Object updateThreadContext = AppUtils.updateThreadContext(context, null);
        ThreadLocalCoroutine updated;
        // A result other than noThreadElements means the context installed thread elements, so the
        // matching ThreadLocalCoroutine is looked up to decide who restores them.
        if (updateThreadContext != AppUtils.noThreadElements) {
            updated = CallbackBase.findUndispatchedCoroutine(continuation, context, updateThreadContext);
        } else {
            updated = null;
        }
        try {
            continuation.resumeWith(b);
        } catch (Throwable th) {
            // On failure the previous thread state is still restored before rethrowing, unless the
            // found coroutine's slot was already emptied.
            if (updated == null || updated.tryRemoveThreadLocal()) {
                AppUtils.restoreThreadContext(context, updateThreadContext);
            }
            throw th;
        }
        // After a normal resume the same rule holds: the restore is skipped only when the found
        // coroutine reports an already cleared slot.
        if (updated != null && !updated.tryRemoveThreadLocal()) {
            return;
        }
        AppUtils.restoreThreadContext(context, updateThreadContext);
    }
}
