package unnamed;

import kotlin.ResultKt;
import kotlinx.coroutines.CompletedExceptionally;

/** Turns a coroutine's completion state into the value a Continuation is resumed with. */
public final class CoroutineResults {
    private CoroutineResults() {
    }

    public static Object toResult(Object state) {
        if (state instanceof CompletedExceptionally) {
            return ResultKt.createFailure(((CompletedExceptionally) state).cause);
        }
        return state;
    }
}
