/*
 * Cancels a continuation when its job completes, using the cancellation cause the continuation
 * derives from the job. For a reusable continuation it first updates a volatile state slot on the
 * delegate with compare-and-swap. If the slot is claimed, the cause is stored there and the method
 * returns without cancelling. Otherwise the slot is cleared before the ordinary cancel path runs.
 */
package unnamed;

public final class ResumeHandler extends BaseHelper {
    public final CancellableContinuation continuation;

    public ResumeHandler(CancellableContinuation cancellableContinuation) {
        this.continuation = cancellableContinuation;
    }

    @Override
    public final void invoke(Throwable cause) {
        Content job = getJob();
        CancellableContinuation cancellableContinuation = this.continuation;
        // The cause that is stored or cancelled with comes from the continuation's view of the
        // job, not from the invoke argument.
        Throwable cancellationCause = cancellableContinuation.getContinuationCancellationCause(job);
        if (cancellableContinuation.isReusable()) {
            // A reusable continuation keeps the cause for later when it is claimed or already cancelled.
            stateLoop:
            while (true) {
                Object aReference = UnsafeAccess.UNSAFE.getObjectVolatile((ReusableContinuation) cancellableContinuation.delegate, ReusableContinuation.REUSABLE_OFFSET);
                TaggedText aSymbol = AppUtils.reusableClaimed;
                // A claimed slot gets the cause swapped in for whoever claimed it. The inner loop
                // retries only while the slot still holds the marker; if the slot changes, the
                // outer loop reads it again.
                if (Logger2.areEqual(aReference, aSymbol)) {
                    do {
                        if (UnsafeAccess.UNSAFE.compareAndSwapObject((ReusableContinuation) cancellableContinuation.delegate, ReusableContinuation.REUSABLE_OFFSET, aSymbol, cancellationCause)) {
                            return;
                        }
                    } while (UnsafeAccess.UNSAFE.getObjectVolatile((ReusableContinuation) cancellableContinuation.delegate, ReusableContinuation.REUSABLE_OFFSET) == aSymbol);
                } else if (aReference instanceof Throwable) {
                    // A Throwable already in the slot means a cause was stored earlier, so nothing
                    // more is done.
                    return;
                } else {
                    do {
                        // Any other value is swapped for null; success leaves the loop and
                        // continues to the plain cancel below.
                        if (UnsafeAccess.UNSAFE.compareAndSwapObject((ReusableContinuation) cancellableContinuation.delegate, ReusableContinuation.REUSABLE_OFFSET, aReference, null)) {
                            break stateLoop;
                        }
                    } while (UnsafeAccess.UNSAFE.getObjectVolatile((ReusableContinuation) cancellableContinuation.delegate, ReusableContinuation.REUSABLE_OFFSET) == aReference);
                }
            }
        }
        cancellableContinuation.cancel(cancellationCause);
        // Only non-reusable continuations are detached from their parent after cancelling.
        if (!cancellableContinuation.isReusable()) {
            cancellableContinuation.detachChild();
        }
    }
}
