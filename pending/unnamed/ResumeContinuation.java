/*
 * Holds the state for a suspended call run through CoroutineHost. When resumed, invokeSuspend
 * stores the result and sets the sign bit of label. It then re-enters CoroutineHost.resume with
 * this object and reports the call as still suspended.
 */
package unnamed;

public final class ResumeContinuation extends Completion {
    public int label;
    public Object result;
    public CoroutineHost parent;
    public CoroutineState state;
    public HostJob flow;
    public FlowEmitter scope;
    public final CoroutineHost owner;

    public ResumeContinuation(CoroutineHost owner, Resumable completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting Integer.MIN_VALUE makes label negative while keeping its low bits.
        this.label |= Integer.MIN_VALUE;
        CoroutineHost.resume(this.owner, null, this);
        return SuspendMarker.COROUTINE_SUSPENDED;
    }
}
