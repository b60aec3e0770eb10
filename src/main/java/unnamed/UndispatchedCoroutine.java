package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineContextKt;

/**
 * An undispatched coroutine (withContext without a dispatch) further up the resumed
 * continuation's stack, which restores the thread context itself when it completes (kotlinx's
 * updateUndispatchedCompletion).
 */
public final class UndispatchedCoroutine {
    private final kotlinx.coroutines.UndispatchedCoroutine coroutine;

    private UndispatchedCoroutine(kotlinx.coroutines.UndispatchedCoroutine coroutine) {
        this.coroutine = coroutine;
    }

    /** Hands the old thread context to such a coroutine, if there is one; null otherwise. */
    public static UndispatchedCoroutine forThreadContext(Continuation continuation, CoroutineContext context, Object oldValue) {
        kotlinx.coroutines.UndispatchedCoroutine found = CoroutineContextKt.updateUndispatchedCompletion(continuation, context, oldValue);
        return found == null ? null : new UndispatchedCoroutine(found);
    }

    /** Takes the saved context back; true when the caller must restore it after all. */
    public boolean tryRemoveThreadLocal() {
        return coroutine.clearThreadContext();
    }
}
