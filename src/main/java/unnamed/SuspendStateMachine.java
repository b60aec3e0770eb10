/*
 * Holds the saved locals and resume point of a suspended runChat call so that the call can be
 * re-entered where it stopped.
 */
package unnamed;

import java.util.Iterator;

import org.json.JSONArray;

/**
 * Continuation state of {@link ModelGatewayImpl#runChat}.
 */
public final class SuspendStateMachine extends ContinuationBase {
    public final ModelGatewayImpl owner;
    public Iterator iterator;
    public JSONArray items;
    public String key;
    public ChatRequest holder;
    public String tag;
    public AiProvider source;
    public ToolCall currentItem;
    public int index;
    public ClickHandler cancellable;
    public Object result;
    public int label;
    public SuspendStateMachine(ModelGatewayImpl owner, ContinuationBase completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit of label marks this as a resume, so runChat is called with nulls
        // and reads its state from this object.
        this.label |= Integer.MIN_VALUE;
        return this.owner.runChat(null, null, this);
    }
}
