package unnamed

/**
 * Runs [block] under the HTTP retry engine (HttpRetrier: network and temporary errors are retried
 * without end); [onRetry] runs before each retry.
 */
@Suppress("UNCHECKED_CAST")
suspend fun <T> runGuarded(onRetry: suspend () -> Any?, block: suspend () -> T): T {
    var result: Any? = null
    HttpRetrier.requestWithRetry(onRetry = { _, _ -> onRetry() }) {
        result = block()
        null
    }
    return result as T
}
