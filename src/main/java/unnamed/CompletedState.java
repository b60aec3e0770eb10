package unnamed;

/**
 * The state of a job that is finishing: the root cause of its failure or cancellation, if any.
 */
public final class CompletedState {
    private final Throwable cause;

    public CompletedState(Throwable cause) {
        this.cause = cause;
    }

    public final Throwable getCause() {
        return cause;
    }

    @Override
    public String toString() {
        return "Finishing[rootCause=" + cause + "]";
    }
}
