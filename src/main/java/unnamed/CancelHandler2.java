package unnamed;

/**
 * Runs when the job or continuation it is installed on is cancelled; the cause may be null.
 */
public interface CancelHandler2 {
    void onCancel(Throwable cause);
}
