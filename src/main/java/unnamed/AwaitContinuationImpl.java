/*
 * A cancellable continuation tied to a JobImpl. When asked for the cancellation cause for a parent
 * Job, it prefers the job's own failure. It checks a CompletedState with a non-null cause first,
 * then a HandledFailure's cause, and falls back to the parent's cancellation exception only when
 * neither applies.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CancellableContinuationImpl;
import kotlinx.coroutines.Job;

public final class AwaitContinuationImpl extends CancellableContinuationImpl<Object> {
    public final JobImpl job;

    public AwaitContinuationImpl(Continuation delegate, JobImpl job) {
        super(delegate, 1);
        this.job = job;
    }

    @Override
    public final Throwable getContinuationCancellationCause(Job parent) {
        Object state = this.job.getState();
        if (state instanceof CompletedState) {
            Throwable cause = ((CompletedState) state).getCause();
            if (cause != null) {
                return cause;
            }
        }
        if (state instanceof HandledFailure) {
            return ((HandledFailure) state).cause;
        }
        return parent.getCancellationException();
    }

    @Override
    protected final String nameString() {
        return "AwaitContinuation";
    }
}
