package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.RestrictedContinuationImpl;

/**
 * Base of a coroutine body started without interception (kotlin's RestrictedContinuationImpl, as
 * createCoroutineUnintercepted builds it).
 */
public abstract class SuspendLambda extends RestrictedContinuationImpl {
    public SuspendLambda(Continuation completion) {
        super(completion);
    }
}
