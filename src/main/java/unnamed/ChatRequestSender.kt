package unnamed

import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * Sends one model call through the HTTP retry engine (HttpRetrier): network and temporary errors
 * are retried, each retry reported to onRetry (a suspend (attempt, message) callback, which Java
 * sees as Function3 with the continuation last); session, configuration and quota errors go up.
 */
object ChatRequestSender {

    suspend fun <T> send(onRetry: RetryCallback? = null, block: suspend () -> T): T {
        var result: Any? = null
        HttpRetrier.requestWithRetry(
            onRetry = onRetry?.let { callback ->
                { attempt: Int, message: String? ->
                    suspendCoroutineUninterceptedOrReturn<Any?> { cont -> callback.invoke(attempt, message, cont) }
                    Unit
                }
            }
        ) {
            result = block()
            null
        }
        @Suppress("UNCHECKED_CAST")
        return result as T
    }
}
