package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.BuildersKt;

/**
 * kotlinx's runBlocking as Java code calls it, for a suspend block handed on as a compiled suspend
 * function (invoke(continuation)).
 */
public final class RuntimeHelpers {

    private RuntimeHelpers() {
    }

    /** Blocks the calling thread until the block is done; an interrupt while waiting fails it. */
    public static Object runBlocking(CoroutineContext context, Function1 block) {
        try {
            return BuildersKt.runBlocking(context, (scope, continuation) -> block.invoke(continuation));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        }
    }
}
