package unnamed

import kotlin.coroutines.Continuation

/**
 * The coroutine that MainActivity.launchTask starts: it runs the work block (a suspend function
 * handed on as invoke(continuation)) and passes its result to onResult on the screen's scope.
 */
class LaunchBlock(
    private val work: Function1<*, *>,
    private val onResult: Function1<Any?, Any?>,
    completion: Continuation<*>?,
    private val kind: Byte,
) : ScopedBlock() {
    @Suppress("UNCHECKED_CAST")
    override suspend fun runBlock() {
        val result = (work as suspend () -> Any?).invoke()
        onResult.invoke(result)
    }
}
