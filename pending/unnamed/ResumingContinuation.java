/*
 * When resumed, this continuation stores the result, sets the sign bit of its label and re-enters
 * the owning handler's execute with itself, so the handler can pick up its suspended run.
 */
package unnamed;

public final class ResumingContinuation extends ContinuationBase {
    public final ChatToolHandler owner;
    public int label;
    public Object result;

    public ResumingContinuation(ChatToolHandler chatToolHandler, ContinuationBase completion) {
        super(completion);
        this.owner = chatToolHandler;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.execute(null, this);
    }
}
