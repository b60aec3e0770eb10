package unnamed;

import kotlin.jvm.functions.Function3;

/**
 * A three-argument callback (Kotlin's Function3). Compiled suspend callbacks of two arguments,
 * such as the retry reports of the model calls (attempt, message), take the continuation as the
 * third.
 */
public interface RetryCallback extends Function3<Object, Object, Object, Object> {
}
