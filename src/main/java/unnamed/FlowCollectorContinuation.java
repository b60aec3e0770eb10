/*
 * Holds the local lists, the result and the label while SendManager.renderCharts is suspended, and
 * calls back into it on resume.
 */
package unnamed;

import java.util.List;

// Continuation state for SendManager.renderCharts.
public final class FlowCollectorContinuation extends Completion {
    public List input;
    public List firstList;
    public List secondList;
    public Object result;
    public int label;
    public final SendManager owner;

    public FlowCollectorContinuation(SendManager moleculeViewModel, Completion completion) {
        super(completion);
        this.owner = moleculeViewModel;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit marks the label as a resume; renderCharts then receives null as its
        // first argument because its state lives in these fields.
        this.label |= Integer.MIN_VALUE;
        return this.owner.renderCharts(null, this);
    }
}
