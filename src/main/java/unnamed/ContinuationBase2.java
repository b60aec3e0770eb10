package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * The saved state of a suspend function between suspensions (Kotlin's ContinuationImpl): on
 * resumption invokeSuspend re-enters the function with the result.
 */
public abstract class ContinuationBase2 extends ContinuationImpl {
    public ContinuationBase2(Continuation<Object> completion) {
        super(completion);
    }
}
