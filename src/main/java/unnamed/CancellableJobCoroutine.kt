/*
 * Runs the handler as a deferred result while a SuccessStreakCheck, given the timeout, action,
 * shared done flag and that deferred, runs beside it. A cancellation seen after the done flag is
 * set surfaces as FileMoveException instead of plain cancellation.
 */
package unnamed

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

suspend fun CoroutineScope.cancellableJob(handler: ClickHandler, timeout: Long, action: ProbeSource): Any {
    val done = AtomicBoolean(false)
    val deferred = async { suspendCoroutineUninterceptedOrReturn<Any> { handler.invoke(it) } }
    val checker = launch { SuccessStreakCheck(timeout, action, done, deferred).invoke() }
    try {
        return deferred.await()
    } catch (e: CancellationException) {
        if (done.get()) throw FileMoveException("看网看到断了，这一下作废")
        throw e
    } finally {
        checker.cancel()
    }
}
