/*
 * Holds the suspended state for ChatToolHandler.handle and re-enters handle when resumed.
 */
package unnamed;

public final class SuspendContinuation3 extends ContinuationBase {
    public String text;
    public Object result;
    public int state;
    public final ChatToolHandler owner;

    public SuspendContinuation3(ChatToolHandler chatToolHandler, ContinuationBase completion) {
        super(completion);
        owner = chatToolHandler;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        result = obj;
        // Setting the sign bit of state marks this continuation as being resumed before handle
        // runs again with it.
        state |= Integer.MIN_VALUE;
        return owner.handle(null, this);
    }
}
