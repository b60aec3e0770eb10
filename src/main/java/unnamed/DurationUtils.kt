package unnamed

import kotlinx.coroutines.delay

/** Small coroutine and collection helpers of the attachment and ticker code. */
object DurationUtils {
    /** Suspends for [millis] milliseconds (kotlinx's delay). */
    suspend fun delayCoroutine(millis: Long) = delay(millis)

    fun <T> singletonListOf(element: T): List<T> = listOf(element)
}
