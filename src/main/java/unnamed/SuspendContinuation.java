/*
 * Continuation for HttpRetrier.requestWithRetry. Its fields keep that function's values between
 * suspensions, and label records how far it got. When resumed, invokeSuspend stores the delivered
 * value in result, marks label and calls requestWithRetry again with this continuation.
 */
package unnamed;

public final class SuspendContinuation extends ContinuationBase {
    // State kept across suspensions of HttpRetrier.requestWithRetry.
    public short savedShort;
    public long savedLong;
    public boolean savedFlag;
    public RetryCallback savedAction;
    public ClickHandler savedCallback;
    public int savedInt;
    public Object result;
    public int label;
    public final HttpRetrier retrier;

    public SuspendContinuation(HttpRetrier httpRetrier, ContinuationBase continuation) {
        super(continuation);
        this.retrier = httpRetrier;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // OR-ing with Integer.MIN_VALUE sets only the sign bit and keeps the lower bits, so label
        // 2 becomes 0x80000002.
        this.label |= Integer.MIN_VALUE;
        return this.retrier.requestWithRetry(0L, false, null, null, this);
    }
}
