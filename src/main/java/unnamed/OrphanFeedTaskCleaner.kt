/*
 * Deletes feed tasks that have no staged files, then sweeps staging against the task ids that
 * remain.
 */
package unnamed

import com.zaltetor.huibrain2.MainActivity
import com.zaltetor.huibrain2.data.AppDatabase
import com.zaltetor.huibrain2.data.FeedStaging.INSTANCE as FeedStaging
import com.zaltetor.huibrain2.data.files
import com.zaltetor.huibrain2.data.getInstance
import com.zaltetor.huibrain2.data.sweep

suspend fun cleanOrphanFeedTasks(activity: MainActivity) {
    val db = AppDatabase.getInstance(activity)
    val feedTaskDao = db.feedTaskDao()
    // toSet drops duplicate ids, so each task is checked only once. For an empty task, its pages
    // are deleted before the task row.
    for (taskId in feedTaskDao.getAllTaskIds().toSet()) {
        if (FeedStaging.files(activity, taskId).isEmpty()) {
            feedTaskDao.deletePages(taskId)
            feedTaskDao.deleteTask(taskId)
        }
    }
    // The ids are read again after the deletions, so the sweep gets only the tasks that survived.
    val liveIds = feedTaskDao.getAllTaskIds().toSet()
    FeedStaging.sweep(activity, liveIds)
}
