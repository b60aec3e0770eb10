/*
 * Builds the feed banner: it reads the first live feed task the DAO returns off the main thread,
 * counts that task's done pages, and publishes a status line with the queue size to the view
 * model's progress state.
 */
package unnamed

import com.zaltetor.huibrain2.data.AppDatabase
import com.zaltetor.huibrain2.data.FeedTexts
import com.zaltetor.huibrain2.data.getInstance
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Publishes the upload status line of the oldest live feed task, together with the queue size.
suspend fun updateFeedStatus(viewModel: ChatViewModel, queueCount: Int) {
    val progressState = viewModel.progressState
    val db = AppDatabase.Companion.getInstance(viewModel.appContext)
    val dao = db.feedTaskDao()
    val activeTask = withContext(Dispatchers.IO) { firstLiveTask(dao) }
    // With no live task left, the generic uploading line is still published, with the queue count
    // added.
    if (activeTask == null) {
        progressState.value = BannerText(FeedTexts.withQueue("知识上传中……", queueCount))
        return
    }
    val pages = withContext(Dispatchers.IO) { dao.getDonePageCount(activeTask.taskId) }
    var line: String = "知识上传中……"
    val status = activeTask.status
    // Any status other than SUSPENDED or RETRYING keeps the generic uploading line.
    when {
        status == "SUSPENDED" ->
            line = FeedTexts.statusLine("网络已断，投喂进程已暂停，已识别{N}页，共{M}页", pages, activeTask.totalPages)
        status == "RETRYING" ->
            line = FeedTexts.statusLine("网络不佳，正在重试……已识别{N}页，共{M}页", pages, activeTask.totalPages)
    }
    progressState.value = BannerText(FeedTexts.withQueue(line, queueCount))
}
