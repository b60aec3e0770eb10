package unnamed;

public final class AwaitContinuationImpl extends CancellableContinuation {
    public final JobImpl job;

    public AwaitContinuationImpl(Continuation delegate, JobImpl job) {
        super(1, delegate);
        this.job = job;
    }

    @Override
    public final Throwable getCancellationCause(JobImpl parent) {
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
    public final String debugName() {
        return "AwaitContinuation";
    }
}
