/*
 * Wraps a ResumeTarget as a scoped coroutine frame. The caller frame is the wrapped target when it
 * is itself a CoroutineFrame, and results reach it wrapped by ByteUtils.toResult.
 */
package unnamed;

public class ResumableContinuation extends ContinuationBase implements CoroutineFrame {
    public final ResumeTarget continuation;

    public ResumableContinuation(ResumeTarget continuation, ExecutionContext context) {
        super(context, true);
        this.continuation = continuation;
    }

    @Override
    public final boolean isScoped() {
        return true;
    }

    @Override
    public final CoroutineFrame getCallerFrame() {
        if (continuation instanceof CoroutineFrame) {
            return (CoroutineFrame) continuation;
        }
        return null;
    }

    @Override
    public void afterCompletion(Object obj) {
        // Completion goes through the target returned by SlideLayoutChecker.getIntercepted,
        // whereas afterResume resumes the raw target directly.
        AppUtils.resumeWith(SlideLayoutChecker.getIntercepted(this.continuation), ByteUtils.toResult(obj));
    }

    @Override
    public void afterResume(Object obj) {
        this.continuation.resumeWith(ByteUtils.toResult(obj));
    }
}
