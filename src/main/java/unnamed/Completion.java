package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Base of the hand-written continuation state machines: Kotlin's ContinuationImpl. */
public abstract class Completion extends ContinuationImpl {
    public Completion(Continuation completion) {
        super(completion);
    }
}
