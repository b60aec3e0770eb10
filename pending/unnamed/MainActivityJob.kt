package unnamed

import com.zaltetor.huibrain2.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs SessionWork on the IO dispatcher and suspends the caller until it finishes.
 */
suspend fun runSessionWork(activity: MainActivity) = withContext(Dispatchers.IO) {
    SessionWork(activity).run()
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
