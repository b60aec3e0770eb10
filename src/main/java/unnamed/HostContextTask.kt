package unnamed

import androidx.work.WorkManager
import androidx.work.await
import kotlin.coroutines.Continuation

/**
 * Work for a hosting screen before its local data goes. Kind 9: cancel all background work
 * (knowledge feed and the rest) and wait until WorkManager has recorded it.
 */
class HostContextTask(
    private val host: HostContext,
    completion: Continuation<*>?,
    private val kind: Int
) : suspend () -> Any? {
    override suspend fun invoke(): Any? = WorkManager.getInstance(host.applicationContext).cancelAllWork().await()
}
