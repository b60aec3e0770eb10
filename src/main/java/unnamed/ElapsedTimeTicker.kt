/*
 * Reports the milliseconds since startTime to callback every 15 seconds, starting after the first
 * 15, until its coroutine is cancelled.
 */
package unnamed

internal class ElapsedTimeTicker(
    private val callback: ChatFlow,
    private val startTime: Long
) {
    suspend fun tick() {
        DurationUtils.delayCoroutine(15000L)
        while (true) {
            val elapsed = System.currentTimeMillis() - startTime
            callback.invoke(elapsed)
            DurationUtils.delayCoroutine(15000L)
        }
    }
}
