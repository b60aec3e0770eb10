package unnamed

import com.zaltetor.huibrain2.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

/**
 * Runs SessionWork on the IO dispatcher and suspends the caller until it finishes.
 */
suspend fun runSessionWork(activity: MainActivity) = withContext(Dispatchers.IO) {
    TaskDispatchCoroutine2(2, activity).run()
}

/**
 * 在 IO 线程清理孤儿：
 * - 无文件的 orphan task → 删 DB 两表
 * - 按现存 task id 清扫 staging
 */
suspend fun runOrphanCleanup(activity: MainActivity) = withContext(Dispatchers.IO) {
    // Moves the orphan cleanup onto the IO dispatcher, away from the caller's thread.
    cleanOrphanFeedTasks(activity)
}

/**
 * The two jobs above as the work block MainActivity.launchTask runs: kind 0 runs the session work,
 * any other kind the orphan cleanup.
 */
class MainActivityJob(
    private val activity: MainActivity,
    completion: Continuation<*>?,
    private val kind: Byte
) : suspend () -> Any? {
    override suspend fun invoke(): Any? = if (kind.toInt() == 0) runSessionWork(activity) else runOrphanCleanup(activity)
}
