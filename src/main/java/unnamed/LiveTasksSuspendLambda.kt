/*
 * Both read the DAO's live feed tasks; firstLiveTask keeps only the first, or null when there are
 * none.
 */
package unnamed

import com.zaltetor.huibrain2.data.FeedTask
import com.zaltetor.huibrain2.data.FeedTaskDao

suspend fun awaitLiveTasks(dao: FeedTaskDao): List<FeedTask> = dao.getLiveTasks()

suspend fun firstLiveTask(dao: FeedTaskDao): FeedTask? = dao.getLiveTasks().firstOrNull()
