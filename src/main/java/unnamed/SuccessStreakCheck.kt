/*
 * Polls a probe on Dispatchers.Default every interval until two checks pass in a row, then sets
 * done and cancels the given job. A failed check resets the count, so pass, fail, pass, pass
 * finishes on the fourth check.
 */
package unnamed

import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class SuccessStreakCheck(
    interval: Long,
    private val probe: ProbeSource,
    private val done: AtomicBoolean,
    private val callback: Job
) {
    private val intervalMs: Long = interval

    suspend fun invoke() {
        var ok = 0
        // The first check waits one full interval.
        delay(intervalMs)
        while (true) {
            val result = withContext(Dispatchers.Default) { probe.check() }
            if (result) {
                ok++
                if (ok >= 2) break
            } else {
                ok = 0
            }
            delay(intervalMs)
        }
        // done is set before the cancel so the cancelled job observes the finished state.
        done.set(true)
        callback.cancel(null)
    }
}
