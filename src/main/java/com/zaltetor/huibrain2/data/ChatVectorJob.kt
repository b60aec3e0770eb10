/*
 * Fills in embedding vectors for chat events that lack one, in up to three fetched batches per
 * run, and returns a JobResult for the caller. Each fetched event is handled on its own. Blank
 * content becomes a tombstone with an empty vector. Other content is embedded through the model
 * and encoded with VectorCodec before it is stored. Per-run counters feed a progress log after
 * each batch.
 */
package com.zaltetor.huibrain2.data

import unnamed.ChatModel
import com.zaltetor.huibrain2.data.VectorCodec.INSTANCE as VectorCodec
import unnamed.Log2
import unnamed.MathUtils
import unnamed.ModelClient
import kotlin.coroutines.cancellation.CancellationException

/**
 * 聊天向量补校核：给 `chat_events` 里缺向量的记录补上向量，FTS 文本为空的顺手补上。
 *
 * 空白记录直接写空向量、FTS 写空串，不碰模型，记作墓碑；单条失败不拖整批，只记一次失败；
 * **整批没一条成功就放弃本轮**。
 */
object ChatVectorJob {
    /**
     * Together with MAX_BATCHES_PER_RUN this caps one run at 3 × 20 = 60 events.
     */
    private const val BATCH_LIMIT = 20                  // 每批上限
    private const val MAX_BATCHES_PER_RUN = 3           // 一轮最多抽 3 批
    private const val TAG = "ChatVectorWorker"

    /**
     * @return [JobResult] —— 主路径给 [JobResult.SUCCESS]；整批全败也给 SUCCESS；
     *         取待补记录时抛了异常才给 [JobResult.RETRY]。
     */
    suspend fun runOnce(db: AppDatabase, model: ModelClient): JobResult {
        val dao = db.chatEventDao()
        var totalOk = 0
        var totalTomb = 0
        var totalFail = 0
        // 至少跑一批；一批抽满 BATCH_LIMIT 才继续抽下一批，最多 MAX_BATCHES_PER_RUN 批。
        for (round in 1..MAX_BATCHES_PER_RUN) {
            val batch = try {
                dao.getEventsMissingVector(BATCH_LIMIT)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Log2.e(TAG, "取待补记录失败：${e.javaClass.simpleName}")
                return JobResult.RETRY
            }
            // An empty fetch is the normal exit, whether on the first round or a later one.
            if (batch.isEmpty()) return JobResult.SUCCESS

            // Only embedding or write failures add to this; tombstones never do, so a batch made
            // entirely of blank rows cannot trigger the all-failed exit.
            var roundFail = 0
            for (ev in batch) {
                if (ev.content.isBlank()) {
                    // 空白记录直接盖空向量，不碰模型
                    try {
                        dao.updateVector(ev.id, ByteArray(0))
                        // FTS 也给空串
                        dao.updateFtsText(ev.id, "")
                    } catch (e: CancellationException) {
                        throw e
                    } catch (e: Exception) {
                        Log2.w(TAG, "标记空白记录失败（id=${ev.id}）")
                    }
                    totalTomb++
                    continue
                }
                try {
                    // 小慧的发言先清洗，再拿来分词和求向量
                    val text = if (ev.role == "xiaohui") MathUtils.normalize(ev.content) else ev.content
                    // FTS 文本缺了就顺手补上
                    if (ev.ftsText.isNullOrBlank()) dao.updateFtsText(ev.id, Log2.segment(text))
                    // If embed throws here, the FTS update above has already been written while
                    // the vector stays missing, so the row is fetched again later with its FTS
                    // text present.
                    val norm = VectorCodec.encode(model.embed(text))
                    dao.updateVector(ev.id, norm)
                    totalOk++
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    // 单条失败只记数，不拖整批
                    Log2.w(TAG, "补向量失败（id=${ev.id}）：${e.javaClass.simpleName}")
                    totalFail++
                    roundFail++
                }
            }
            Log2.i(TAG, "聊天向量补建：本趟累计成功 ${totalOk} 条，墓碑 ${totalTomb} 条，失败 ${totalFail} 条")
            // 整批全败就不再往下抽
            if (roundFail == batch.size) {
                Log2.w(TAG, "整批 ${batch.size} 条全部失败，本趟收工——不再往下抽（下一句话会再叫一班）")
                return JobResult.SUCCESS
            }
            // A short batch, such as 7 rows, means the backlog is used up.
            if (batch.size < BATCH_LIMIT) return JobResult.SUCCESS
        }
        return JobResult.SUCCESS
    }
}
