package unnamed;

/** The state of a CancellableContinuation that was cancelled. */
public final class CancelledState {
    public static final CancelledState INSTANCE = new CancelledState();

    private CancelledState() {
    }
}
