package unnamed;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineDispatcher;

/**
 * A continuation that resumes on its dispatcher (kotlinx's DispatchedContinuation): resumeWith
 * dispatches when the dispatcher asks for it; AppUtils.dispatchResume also stores result and
 * resumeMode and dispatches it as a Runnable.
 */
public final class DispatchedContinuation implements Continuation<Object>, Runnable {
    public final CoroutineDispatcher dispatcher;
    public final Continuation continuation;
    /** The thread-context elements of the continuation's context (see AppUtils.getThreadState). */
    public final Object countOrElement;
    public Object result = AppUtils.undefined;
    public int resumeMode;

    public DispatchedContinuation(CoroutineDispatcher dispatcher, Continuation continuation) {
        this.dispatcher = dispatcher;
        this.continuation = continuation;
        this.countOrElement = AppUtils.getThreadState(continuation.getContext());
    }

    @Override
    public CoroutineContext getContext() {
        return continuation.getContext();
    }

    @Override
    public void resumeWith(Object value) {
        if (dispatcher.isDispatchNeeded(getContext())) {
            result = value;
            resumeMode = 0;
            dispatcher.dispatch(getContext(), this);
        } else {
            continuation.resumeWith(value);
        }
    }

    /** Runs the stored resumption on the dispatcher's thread, in the continuation's thread context. */
    @Override
    public void run() {
        Object value = result;
        result = AppUtils.undefined;
        // A failure stored for dispatch is a HandledFailure; the continuation takes Kotlin's Result.
        if (value instanceof HandledFailure) {
            value = ResultKt.createFailure(((HandledFailure) value).cause);
        }
        Object oldState = AppUtils.updateThreadContext(getContext(), countOrElement);
        try {
            continuation.resumeWith(value);
        } catch (Throwable e) {
            handleException(e, null);
        } finally {
            AppUtils.restoreThreadContext(getContext(), oldState);
        }
    }

    /**
     * The job was cancelled after the result was produced: a plain dispatched continuation holds
     * nothing that needs releasing (kotlinx's cancelCompletedResult), so only the state is
     * dropped.
     */
    public void cancelCompleted(Object state, Throwable cause) {
        result = AppUtils.undefined;
    }

    /** A failure inside the resumption machinery itself: reported as a fatal coroutine error. */
    public void handleException(Throwable exception, Throwable finallyException) {
        if (exception == null && finallyException == null) {
            return;
        }
        Throwable cause = exception != null ? exception : finallyException;
        if (exception != null && finallyException != null) {
            exception.addSuppressed(finallyException);
        }
        AppUtils.handleCoroutineException(getContext(),
                new IllegalStateException("Fatal exception in coroutines machinery for " + this + ". Please read KDoc to 'handleFatalException' method and report this incident to maintainers", cause));
    }

    @Override
    public String toString() {
        return "DispatchedContinuation[" + dispatcher + ", " + AppUtils.toDebugString(continuation) + "]";
    }
}
