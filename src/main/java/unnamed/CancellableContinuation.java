package unnamed;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.CancellableContinuationImpl;

/**
 * A cancellable continuation built by hand around an intercepted continuation (kotlinx's
 * CancellableContinuationImpl, as suspendCancellableCoroutine makes it); getState() reads its
 * current state.
 */
public class CancellableContinuation extends CancellableContinuationImpl<Object> {
    public CancellableContinuation(int resumeMode, Continuation delegate) {
        super(delegate, resumeMode);
    }

    public final Object getState() {
        return getState$kotlinx_coroutines_core();
    }
}
