package unnamed

import java.util.concurrent.atomic.AtomicBoolean

/** Set once by any of several parallel jobs to say the whole run has failed. */
class StopFlag {
    private val stopped = AtomicBoolean(false)

    val isStopped: Boolean
        get() = stopped.get()

    fun markStopped() {
        stopped.set(true)
    }
}
