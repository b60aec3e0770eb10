package unnamed

/**
 * A temporary failure of a relay call (rate limit, server error, empty answer): HttpRetrier
 * retries it, after retryAfterMs when the server asked for a pause, else after its usual delay.
 */
class ImageException(message: String, val retryAfterMs: Long?) : Exception(message)
