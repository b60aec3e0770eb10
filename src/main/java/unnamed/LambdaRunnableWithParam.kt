package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Hands a value to a liveData builder's LiveData (the holder's), run on the holder's context: the
 * block a liveData scope's emit runs.
 */
class LambdaRunnableWithParam(
    private val holder: CoroutineScopeHolder,
    private val value: Any?,
    completion: Continuation<*>?
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        holder.scope.emitValue(value)
        return Unit
    }
}
