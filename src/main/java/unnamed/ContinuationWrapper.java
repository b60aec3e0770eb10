/*
 * Wraps a Resumable so that it carries a given CoroutineEnv, and forwards each result unchanged to
 * the wrapped object.
 */
package unnamed;

public final class ContinuationWrapper implements Resumable, CoroutineFrame {
    public final Resumable delegate;
    public final CoroutineEnv context;

    public ContinuationWrapper(Resumable delegate, CoroutineEnv context) {
        this.delegate = delegate;
        this.context = context;
    }

    @Override
    public final CoroutineFrame getCallerFrame() {
        Resumable delegate = this.delegate;
        // The caller frame is the delegate only when the delegate is itself a frame; otherwise the
        // chain ends here with null.
        if (delegate instanceof CoroutineFrame) {
            return (CoroutineFrame) delegate;
        }
        return null;
    }

    @Override
    public final CoroutineEnv getContext() {
        return this.context;
    }

    @Override
    public final void resumeWith(Object result) {
        this.delegate.resumeWith(result);
    }
}
