/*
 * Runs the feed pipeline under a fresh random batch id. When the pipeline reports zero, it rolls
 * back staging and shows an apology banner; otherwise it records the batch and enqueues only the
 * chunks not yet staged.
 */
package unnamed

import android.app.Application
import com.zaltetor.huibrain2.data.FeedPipeline
import com.zaltetor.huibrain2.data.FeedStaging.INSTANCE as FeedStaging
import com.zaltetor.huibrain2.data.FeedWorker
import com.zaltetor.huibrain2.data.clear
import com.zaltetor.huibrain2.data.listStaged
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.UUID

private suspend fun feedSubmitCoroutine2(
    appContext: Application,
    chatVm: ChatViewModel,
    inputs: List<FeedItem>,
    kind: FeedPipeline.Kind,
    isMemory: Boolean
) {
    val batchId = UUID.randomUUID().toString()
    val ok = withContext(Dispatchers.IO) {
        runPipeline(kind, chatVm, appContext, inputs, batchId)
    }
    if (ok == 0) {
        // 全部失败时不入库、回滚 staging
        FeedStaging.clear(appContext, batchId)
        chatVm.progressState.value = BannerText("对不起！这份资料没能存进知识库，请稍后再试一次。")
        return
    }
    // 读取已暂存的分片序号，只把其余分片排队
    val staged = withContext(Dispatchers.IO) {
        // Names without the batch prefix keep their text and are dropped by toIntOrNull unless
        // purely numeric.
        FeedStaging.listStaged(appContext, batchId)
            .mapNotNull { name -> name.removePrefix("$batchId-chunk-").toIntOrNull() }
            .toHashSet()
    }
    // Chunk numbers are 1-based: with 3 inputs and chunk 2 staged, only [1, 3] are enqueued.
    val indices = (1..inputs.size).filter { it !in staged }
    FeedTaskInserter(appContext, batchId, kind, isMemory).run()
    FeedWorker.enqueue(appContext, batchId, kind, isMemory, indices)
}
