package unnamed;

/**
 * Backoff policy of a retried job (as androidx.work.BackoffPolicy).
 */
public enum BackoffType {
    EXPONENTIAL,
    LINEAR
}
