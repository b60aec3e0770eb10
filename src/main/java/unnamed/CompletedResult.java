/*
 * Immutable record of a completed continuation: its result, the cancel handler and cancellation
 * callback, an idempotent-resume token, and a cancel cause. Bit flags choose which arguments the
 * convenience constructor drops and which current values copy keeps. Equality and hashing use all
 * five fields. toString labels the value CompletedContinuation.
 */
package unnamed;

import java.util.concurrent.CancellationException;

public final class CompletedResult {
    public final Object result;
    public final CancelHandler2 cancelHandler;
    public final ClickHandler onCancellation;
    public final Object idempotentResume;
    public final Throwable cancelCause;

    // Bits 2, 4 and 16 of flags replace the matching argument with null.
    public CompletedResult(Object result, CancelHandler2 cancelHandler, ClickHandler onCancellation, CancellationException cancelCause, int flags) {
        // This constructor always sets idempotentResume to null. For example, flags 6 (2|4) drops
        // both handlers and keeps the cause.
        this(result, (flags & 2) != 0 ? null : cancelHandler, (flags & 4) != 0 ? null : onCancellation, null, (flags & 16) != 0 ? null : cancelCause);
    }

    // Bits 2 and 16 of flags keep the current cancel handler and cancel cause.
    public static CompletedResult copy(CompletedResult self, CancelHandler2 cancelHandler, CancellationException cancelCause, int flags) {
        // result, onCancellation and idempotentResume always carry over unchanged. For example,
        // flags 2 keeps the current handler and takes the new cause.
        Object result = self.result;
        CancelHandler2 ch = (flags & 2) != 0 ? self.cancelHandler : cancelHandler;
        ClickHandler oc = self.onCancellation;
        Object ir = self.idempotentResume;
        Throwable cc = (flags & 16) != 0 ? self.cancelCause : cancelCause;
        return new CompletedResult(result, ch, oc, ir, cc);
    }

    public CompletedResult(Object result, CancelHandler2 cancelHandler, ClickHandler onCancellation, Object idempotentResume, Throwable cancelCause) {
        this.result = result;
        this.cancelHandler = cancelHandler;
        this.onCancellation = onCancellation;
        this.idempotentResume = idempotentResume;
        this.cancelCause = cancelCause;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof CompletedResult)) {
            return false;
        } else {
            CompletedResult completedResult = (CompletedResult) other;
            // All five fields take part, each compared with Logger2.areEqual; a mismatch in any
            // one gives false.
            if (!Logger2.areEqual(this.result, completedResult.result) || !Logger2.areEqual(this.cancelHandler, completedResult.cancelHandler) || !Logger2.areEqual(this.onCancellation, completedResult.onCancellation) || !Logger2.areEqual(this.idempotentResume, completedResult.idempotentResume) || !Logger2.areEqual(this.cancelCause, completedResult.cancelCause)) {
                return false;
            }
            return true;
        }
    }

    @Override
    public final int hashCode() {
        Object object = this.result;
        // Each null field adds 0 before the multiply by 31, so all nulls give 0. A result hash h
        // with the other fields null gives h·31⁴.
        int hashCode = (object != null ? object.hashCode() : 0) * 31;
        CancelHandler2 cancelHandler = this.cancelHandler;
        int hashCode2 = (hashCode + (cancelHandler != null ? cancelHandler.hashCode() : 0)) * 31;
        ClickHandler onCancellation = this.onCancellation;
        int hashCode3 = (hashCode2 + (onCancellation != null ? onCancellation.hashCode() : 0)) * 31;
        Object object2 = this.idempotentResume;
        int hashCode4 = (hashCode3 + (object2 != null ? object2.hashCode() : 0)) * 31;
        Throwable cancelCause = this.cancelCause;
        return hashCode4 + (cancelCause != null ? cancelCause.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "CompletedContinuation(result=" + this.result + ", cancelHandler=" + this.cancelHandler + ", onCancellation=" + this.onCancellation + ", idempotentResume=" + this.idempotentResume + ", cancelCause=" + this.cancelCause + ")";
    }
}
