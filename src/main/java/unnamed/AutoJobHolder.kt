package unnamed

import androidx.lifecycle.LiveData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * Runs a live data's block while it is observed: the block, the job running it, the pending stop
 * after the last observer left, the scope both run in, and the live data served.
 */
class AutoJobHolder(
    val activeSession: LiveData<*>,
    val scope: CoroutineScope,
    val block: suspend () -> Unit
) {
    var job: Job? = null
    var timeoutJob: Job? = null
}
