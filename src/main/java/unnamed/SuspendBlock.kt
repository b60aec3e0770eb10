package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope

/**
 * A suspend block that Java code hands on as a one-argument function, the way compiled suspend
 * lambdas are passed: invoke(continuation) runs runBlock under that continuation and returns its
 * result, or COROUTINE_SUSPENDED while it waits. Kotlin code calls runBlock directly.
 */
abstract class SuspendBlock : ClickHandler {
    abstract suspend fun runBlock(): Any?

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        val block: suspend () -> Any? = { runBlock() }
        return block.startCoroutineUninterceptedOrReturn(p1 as Continuation<Any?>)
    }
}

/**
 * A coroutine block that Java code passes to launch, the way compiled suspend lambdas with a
 * CoroutineScope receiver are passed: invoke(scope, continuation) runs runBlock under that
 * continuation.
 */
abstract class ScopedBlock : (CoroutineScope, Continuation<Unit>) -> Any? {
    abstract suspend fun runBlock()

    override fun invoke(scope: CoroutineScope, completion: Continuation<Unit>): Any? {
        val block: suspend () -> Unit = { runBlock() }
        return block.startCoroutineUninterceptedOrReturn(completion)
    }
}
