package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CancellableContinuationImpl;

/**
 * A cancellable continuation for suspending helpers such as AppUtils.delay (kotlinx's
 * CancellableContinuationImpl), with its context at hand.
 */
public final class CancellableTask extends CancellableContinuationImpl<Object> {
    public final CoroutineContext context;

    public CancellableTask(int resumeMode, Continuation delegate) {
        super(delegate, resumeMode);
        this.context = delegate.getContext();
    }
}
