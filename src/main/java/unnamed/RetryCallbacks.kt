package unnamed

import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * Kotlin's side of RetryCallback (a Java Function3): a retry report is a compiled
 * suspend (attempt, message) callback that takes the continuation as its third argument.
 */

/** Reports one retry to the callback, suspending while it runs. */
suspend fun RetryCallback.report(attempt: Int, message: String?) {
    suspendCoroutineUninterceptedOrReturn<Any?> { continuation -> invoke(attempt, message, continuation) }
}

/** A RetryCallback that runs the given suspend block for each retry. */
@Suppress("UNCHECKED_CAST")
fun retryCallback(block: suspend (Int, String?) -> Unit): RetryCallback =
    object : RetryCallback {
        override fun invoke(attempt: Any?, message: Any?, continuation: Any?): Any? =
            (block as (Any?, Any?, Any?) -> Any?).invoke(attempt, message, continuation)
    }
