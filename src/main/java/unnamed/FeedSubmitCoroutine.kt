/*
 * Stages a text source on the IO dispatcher under a fresh random UUID. On failure it clears that
 * staging and shows a banner; otherwise it inserts a feed task and enqueues FeedWorker. Both steps
 * use the same id and the TEXT kind.
 */
package unnamed

import android.app.Application
import com.zaltetor.huibrain2.data.FeedPipeline
import com.zaltetor.huibrain2.data.FeedStaging.INSTANCE as FeedStaging
import com.zaltetor.huibrain2.data.FeedWorker
import com.zaltetor.huibrain2.data.clear
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.UUID

private suspend fun ChatViewModel.submitFeed(app: Application, source: String) {
    // This one id ties staging, cleanup, task insert and worker together.
    val correlationId = UUID.randomUUID().toString()
    val staged = withContext(Dispatchers.IO) {
        attachmentSuspendLambda(app, correlationId, source)
    }
    if (!staged) {
        FeedStaging.clear(app, correlationId)
        progressState.value = BannerText("对不起！这份资料没能存进知识库，请稍后再试一次。")
        // Returning here skips both the task insert and the enqueue.
        return
    }
    withContext(Dispatchers.IO) {
        FeedTaskInserter(app, correlationId, FeedPipeline.Kind.TEXT, false).run()
    }
    FeedWorker.enqueue(app, correlationId, FeedPipeline.Kind.TEXT, false)
}
