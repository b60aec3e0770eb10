/*
 * A suspend block that acts on a ChatProgressReporter in one of two modes. Variant 0 waits twelve
 * seconds. If the reporter is still running, not stopped and not dirty, it marks it stopped,
 * appends an apology once and publishes. Any other variant adds a stop message, cancels and clears
 * the job, and posts a stopped status. After 2.5 seconds it shows a loading message if analytics
 * is idle.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class StreamStopper(
    private val variant: Byte,
    private val owner: ChatProgressReporter
) : suspend (CoroutineScope) -> Unit {

    /** The form Java callers build it in: owner, the unused completion, then the variant. */
    constructor(owner: ChatProgressReporter, completion: Continuation<*>?, variant: Byte) : this(variant, owner)

    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        if (this.variant == 0.toByte()) {
            delay(12000L)
            if (this.owner.running && !this.owner.stopped && !this.owner.dirty) {
                this.owner.stopped = true
                synchronized(this.owner.messages) {
                    // Checking the last message under the lock keeps the apology from being
                    // appended twice.
                    if (this.owner.messages.lastOrNull() != "不好意思，让您久等了！") {
                        this.owner.messages.add("不好意思，让您久等了！")
                        this.owner.lastStep = null
                    }
                }
                this.owner.publish()
            }
        } else {
            this.owner.addMessage("已停止")
            this.owner.job?.cancel(null)
            this.owner.job = null
            this.owner.events.liveData.postValue(StatusMessage("已停止", false))
            delay(2500L)
            if (this.owner.analytics.state.value is IdleState) {
                this.owner.showLoadingMessage()
            }
        }
    }
}
