package unnamed;

import kotlin.jvm.functions.Function2;

/**
 * A compiled suspend lambda with a receiver (suspend CoroutineScope.() -> T): invoke(scope,
 * continuation), as kotlinx's launch and withContext take it.
 */
public interface SuspendFunction2 extends Function2<Object, Object, Object> {
}
