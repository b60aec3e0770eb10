/*
 * Fills in short digests for chat events by sending each event's content to a background model
 * call and writing the reply back through the DAO. runOnce works in up to three batches: fetch
 * events missing a digest, summarize each one, then log the remaining count. Only a failed fetch
 * returns RETRY. Per-event failures are just counted and logged, and cancellation is rethrown at
 * every catch.
 */
package com.zaltetor.huibrain2.data

import unnamed.ChatModel
import unnamed.ChatRequest
import unnamed.ChatRole
import unnamed.ChatTarget
import unnamed.Log2
import unnamed.MathUtils
import unnamed.ModelClient
import java.util.concurrent.CancellationException

/**
 * 补一句话内容提要的批处理任务。
 *
 *   - 失败要抓住：单条补提要失败只记录、整批照常收工
 *   - 取消要放行：本类不吞 CancellationException，协程取消照常向上抛
 */
object ChatDigestJob {

    /** 日志标签。 */
    private const val TAG = "ChatDigestWorker"

    /**
     * The prompt asks for at most 100 characters, but the reply is still cut to DIGEST_MAX_CHARS,
     * because the model may not follow the limit.
     */
    private const val DIGEST_PROMPT = "用不超过100字概括下面这段内容，写成一段内容提要。只写提要本身，" +
            "不要开场白、不要解释。"

    /** 取待补记录和统计剩余数量时用的长度门槛。 */
    private const val DIGEST_THRESHOLD = 300

    /** 一批多少条、一次后台拉起最多跑几批——没活儿了早走。 */
    private const val BATCH_LIMIT = 10
    /**
     * With 10 events per batch and 3 batches, one run touches at most 30 events.
     */
    private const val MAX_BATCHES_PER_RUN = 3

    /** 提要这次只交一句话、没有工具可用——模型若硬要调工具就回这句。 */
    private const val TOOL_NOT_EXPECTED =
        "这次只需要写一句内容提要，没有可用的工具。请直接给出提要文字。"

    /** 提要最多保留的字符数。 */
    private const val DIGEST_MAX_CHARS = 140

    /**
     * 跑一趟：循环取一批没提要的活儿、补完、看水位，到没活儿或凑满跑几批就收工
     */
    suspend fun runOnce(database: AppDatabase, modelClient: ModelClient): JobResult {
        val dao = database.chatEventDao()

        // 成功、墓碑、失败三项在整趟里累计
        var ok = 0
        var tombstones = 0
        var failed = 0
        for (batchIndex in 1..MAX_BATCHES_PER_RUN) {
            val batch = try {
                // A failure here ends the whole run with RETRY, unlike a failure on a single
                // event.
                dao.getEventsMissingDigest(DIGEST_THRESHOLD, BATCH_LIMIT)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Log2.w(TAG, "取待补记录失败：${e.javaClass.simpleName}")
                return JobResult.RETRY
            }
            if (batch.isEmpty()) return JobResult.SUCCESS  // 清空了

            var batchFailed = 0
            for (event in batch) {
                try {
                    // 小慧发出的正文先过一道 sanitize；用户侧原样送去
                    val text = if (event.role == "xiaohui") MathUtils.sanitize(event.content)
                               else event.content
                    val result = modelClient.runChat(
                        ChatRequest(
                            target = ChatTarget.BACKGROUND,
                            options = ChatRole.DIGEST,
                            systemPrompt = DIGEST_PROMPT,
                            text = text,
                            toolExecutor = { name, _ ->
                                Log2.i(TAG, "提要调用里出现了工具请求（$name），本次忽略")
                                TOOL_NOT_EXPECTED
                            },
                        ),
                        null,
                    )
                    // The reply is trimmed and then cut, so a 200-character reply keeps only its
                    // first 140 characters.
                    val digest = result.text.trim().take(DIGEST_MAX_CHARS)
                    if (digest.isEmpty()) {
                        // 空提要：写一个空格当墓碑
                        dao.updateDigest(event.id, " ")
                        tombstones++
                        Log2.i(TAG, "提要为空，立墓碑（id=${event.id}）")
                    } else {
                        dao.updateDigest(event.id, digest)
                        ok++
                    }
                } catch (e: CancellationException) {
                    throw e  // 取消照常往上抛
                } catch (e: Exception) {
                    // 只记录，不返回 RETRY
                    Log2.i(TAG, "补提要失败（id=${event.id}）：${e.javaClass.simpleName}")
                    batchFailed++
                    failed++
                }
            }

            val remaining = try {
                dao.countMissingDigest(DIGEST_THRESHOLD)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) { -1 }
            Log2.d(TAG, "聊天提要补建：本趟累计成功 $ok 条，墓碑 $tombstones 条，失败 ${failed} 条" +
                "；队列还剩 $remaining 条")

            // If every event in the batch throws, for example 10 out of 10, the run stops with
            // SUCCESS instead of fetching another batch.
            if (batchFailed == batch.size) {  // 整批全部失败，提前结束
                Log2.i(TAG, "整批 ${batch.size} 条全部失败，本趟收工——不再往下抽（下一句话会再叫一班）")
                return JobResult.SUCCESS
            }
            // A short batch, such as 7 out of 10, means the query had no more rows to give.
            if (batch.size < BATCH_LIMIT) return JobResult.SUCCESS  // 本批不满 = 待补已清空
        }
        // This is reached after three full batches, even if work remains.
        return JobResult.SUCCESS  // 跑满本趟上限
    }

}
