/*
 * Reads chat events past a stored cursor, groups user and assistant lines into numbered turns, and
 * sends the whole batch to a background chat model in one call. The model's JSON reply is parsed
 * into drafts, and each draft that is not a duplicate is stored as a profile fact together with a
 * feedback row. runOnce drives the flow: extractBatch makes the call and hands the reply to
 * parseDrafts, while formatTurn and formatEvent build the prompt text. The shared state is the
 * cursor row keyed "memory_extraction_cursor", which moves forward only after the model call
 * returns, so a failed call leaves the same events to be read again.
 */
package com.zaltetor.huibrain2.data

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID
import java.util.concurrent.CancellationException
import org.json.JSONArray
import org.json.JSONObject
import unnamed.ChatEngine
import unnamed.ChatOptions
import unnamed.ChatRequest
import unnamed.ChatTarget
import com.zaltetor.huibrain2.data.MemoryExtractionJobKt.EXTRACTION_PROMPT
import unnamed.Logger2
import unnamed.cleanReply

/**
 * 记忆提炼 job。
 *
 * 1. 读 [MemoryExtractionCursor.lastSuccessCursor]。
 * 2. 取游标之后最多 [BATCH_SIZE] 条聊天事件。
 * 3. 按 `turn_id` 分组(同一轮),轮内按 id 正序重排。
 * 4. 拼成多轮对话文本馈给模型,**一次调用**让模型判断"这批里有几条值得长期记住,各是哪几轮"。
 * 5. 每条要记的内容,按原始轮次集合**合并**(概括多轮的事);
 *    去重(同 predicate 下按 valueJson 精确匹配);入库 ProfileFact + 一条 memory_feedback 留痕。
 * 6. 模型调用失败则记 markFailure、不推游标、返回 RETRY;单条入库失败只记日志并跳过;
 *    处理完后把游标推到本批最大 id。
 */
object MemoryExtractionJob {

    private val TIER = ChatTarget.BACKGROUND
    private const val TAG = "MemoryExtraction"
    /**
     * Caps the raw events read per run. The cap counts events before the role filter, so fewer
     * than 40 may reach the model.
     */
    private const val BATCH_SIZE = 40
    /**
     * Every fact written here uses this predicate, and duplicate checks look only within it.
     */
    private const val PREDICATE_ROUND = "对话记要"

    /** Draft:模型判定的一条记要——覆盖了哪些轮 + 概括说了什么。 */
    data class Draft(val turns: List<Int>, val summary: String)

    /** 执行一次提炼。 */
    suspend fun runOnce(database: AppDatabase, chatEngine: ChatEngine): JobResult {
        val eventDao = database.chatEventDao()
        val factDao = database.profileFactDao()
        val feedbackDao = database.memoryFeedbackDao()
        val cursorDao = database.memoryExtractionCursorDao()

        // 1) 取/建游标。
        val cursor = try {
            // On the first run a default cursor is created and saved. Its key must match the one
            // passed to markFailure below.
            cursorDao.get("memory_extraction_cursor")
                ?: MemoryExtractionCursor().also { cursorDao.upsert(it) }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Logger2.error(TAG, "取游标失败：${e.javaClass.simpleName}")
            return JobResult.RETRY
        }

        // 2) 取一批增量 events(所有 role)。
        val maxId = try {
            eventDao.getMaxId()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            return JobResult.RETRY
        } ?: 0L
        /**
         * A null max id becomes 0, so an empty event table returns SUCCESS without reading
         * anything.
         */
        if (maxId <= cursor.lastSuccessCursor) return JobResult.SUCCESS

        val rawBatch = try {
            // newMax is taken from this batch rather than from maxId, so rows beyond the limit are
            // left for the next run.
            eventDao.getByIdRange(cursor.lastSuccessCursor, maxId, BATCH_SIZE)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Logger2.error(TAG, "读聊天记录失败：${e.javaClass.simpleName}")
            return JobResult.RETRY
        }
        if (rawBatch.isEmpty()) return JobResult.SUCCESS

        // 3) 只要用户/小慧本人的话;按 turnId 分组,轮内按 id 正序,轮次从 1 起编号。
        val turns = rawBatch
            .filter { it.role == "user" || it.role == "xiaohui" }
            .groupBy { it.turnId }
            .toList()
            .sortedBy { (_, events) -> events.minOf { it.id } }
            .mapIndexed { i, (turnId, events) ->
                Triple(i + 1, turnId, events.sortedBy { it.id })
            }

        if (turns.isEmpty()) {
            // 这批没有用户/小慧的话——没对话可提炼,但游标照推、免得反复读。
            val newMax = rawBatch.maxOf { it.id }
            cursorDao.markSuccess(newMax, System.currentTimeMillis())
            return JobResult.SUCCESS
        }

        // 4) 拼成多轮对话文本 + 一次模型调用判定"哪几轮值得记住、各是什么"。
        val batchText = turns.joinToString("\n\n") { formatTurn(it) }
        val drafts: List<Draft> = try {
            extractBatch(chatEngine, batchText)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Logger2.warn(TAG, "提炼失败：${e.javaClass.simpleName}")
            // Records the failure without moving the cursor, so the next run rereads the same
            // range.
            cursorDao.markFailure(e.javaClass.simpleName, System.currentTimeMillis(), "memory_extraction_cursor")
            return JobResult.RETRY
        }

        // 5) 入库:每条 draft 按它覆盖的轮列表合并成一个 ProfileFact(回忆)。
        var inserted = 0
        var skippedDup = 0
        for (draft in drafts) {
            // Turn numbers from the model that match no turn in this batch are ignored. A draft
            // left with no turns is skipped.
            val draftTurns = turns.filter { it.first in draft.turns }
            if (draftTurns.isEmpty()) continue

            val sourceEventIds = draftTurns.flatMap { it.third }.map { it.id }
            // createdAt is the earliest event time across the covered turns, not the insert time.
            val validFromMs = draftTurns.minOf { it.third.minOf { x -> x.timestamp } }

            // 去重:同 predicate 下按 valueJson 去掉首尾空白后精确匹配。
            val dups = try {
                // The duplicate list is read again for each draft rather than once per batch. A
                // read failure skips only this draft.
                factDao.getByPredicateForDedup(PREDICATE_ROUND)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Logger2.warn(TAG, "入库单条失败：${e.javaClass.simpleName}")
                continue
            }
            // For example, " went hiking " matches "went hiking". Any difference in wording counts
            // as new.
            if (dups.any { sameValue(it.valueJson, draft.summary) }) {
                skippedDup++
                continue
            }

            // The same id links the fact to its feedback row.
            val factId = UUID.randomUUID().toString()
            val fact = ProfileFact(
                id = factId,
                subject = "user",
                predicate = PREDICATE_ROUND,
                valueJson = draft.summary,
                status = "IMPLIED_ACTIVE",
                confidence = 0.7f,
                sourceEventIds = JSONArray(sourceEventIds).toString(),
                createdAt = validFromMs,
                updatedAt = System.currentTimeMillis()
            )
            try {
                // If this insert fails, the draft is skipped. The cursor still advances at the end
                // of the run.
                factDao.insert(fact)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Logger2.warn(TAG, "入库单条失败：${e.javaClass.simpleName}")
                continue
            }

            // memory_feedback 留一条 ADD 痕迹。
            try {
                val reasoning = JSONObject().apply {
                    put("by", "extraction_worker")
                    // Stores the turn numbers exactly as the model gave them, including any that
                    // matched no turn in this batch.
                    put("turns", JSONArray(draft.turns))
                }.toString()
                feedbackDao.insert(
                    MemoryFeedback(
                        factId = factId,
                        action = "ADD",
                        detailJson = reasoning
                    )
                )
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Logger2.warn(TAG, "入库单条失败：${e.javaClass.simpleName}")
                // When this step fails, the fact is already stored but is not counted in inserted.
                continue
            }

            inserted++
        }

        // 6) 推游标到本批最大 id。
        val newMax = rawBatch.maxOf { it.id }
        /**
         * The cursor moves even when some drafts failed or parsing returned an empty list, so
         * those events are not offered to the model again.
         */
        cursorDao.markSuccess(newMax, System.currentTimeMillis())
        Logger2.info(TAG, "提炼完成：新增 $inserted 条，跳过重复 $skippedDup 条")
        return JobResult.SUCCESS
    }

    /**
     * 一次模型调用:判定这一批对话里**哪几轮值得长期记住**,各给一句回忆式概括。
     */
    private suspend fun extractBatch(chatEngine: ChatEngine, batchText: String): List<Draft> {
        // The reply text is parsed directly. Any exception from runChat propagates to runOnce,
        // which handles it as a retryable failure.
        val reply = chatEngine.runChat(
            ChatRequest(
                target = TIER,
                systemPrompt = EXTRACTION_PROMPT,
                text = batchText,
                toolExecutor = { name, _ ->
                    // 提炼流程不该调工具——直接抛错让上层走失败分支。
                    error("提炼流程不该调用任何工具，却收到了[$name]")
                },
                options = ChatOptions.EXTRACT
            ),
            null
        )
        return parseDrafts(reply.text)
    }

    /**
     * 解析模型输出的 JSON 数组:`[{"turns":[1,2],"summary":"..."}, ...]`。
     * 解析失败记日志并返回空列表;summary 过短或没有有效轮次的条目丢弃。
     */
    private fun parseDrafts(raw: String): List<Draft> = try {
        // The ```json prefix is removed first so that a plain ``` fence is still stripped when
        // there is no language tag.
        val cleaned = raw.trim()
            .removePrefix("```json")
            .removePrefix("```")
            .removeSuffix("```")
            .trim()
        val array = JSONArray(cleaned)
        (0 until array.length()).mapNotNull { i ->
            val obj = array.optJSONObject(i) ?: return@mapNotNull null
            val summary = obj.optString("summary").trim()
            // 过短的不要。
            if (summary.length <= 4) return@mapNotNull null
            val turnsArray = obj.optJSONArray("turns")
            // Entries that are not integers become -1 and are filtered out along with zero and
            // negative values.
            val turns = turnsArray?.let { arr -> (0 until arr.length()).map { arr.optInt(it, -1) } }
                ?.filter { it > 0 }
                ?: emptyList()
            if (turns.isEmpty()) null else Draft(turns = turns, summary = summary)
        }
    } catch (e: Exception) {
        Logger2.warn(TAG, "提炼结果解析失败：${e.javaClass.simpleName}")
        emptyList()
    }

    /** 一轮格式化成给模型的文本(轮次编号、turnId、该轮事件)。 */
    private fun formatTurn(t: Triple<Int, String?, List<ChatEvent>>): String {
        // The header shows the time of the turn's earliest event.
        val firstTime = t.third.minOf { it.timestamp }
        val header = "【第 ${t.first} 轮｜${TIME_FORMAT.format(Date(firstTime))}】"
        val body = t.third.joinToString(separator = "\n", transform = ::formatEvent)
        return "$header\n$body"
    }

    /** 单条事件格式化。 */
    private fun formatEvent(e: ChatEvent): String {
        // Any role other than user is labelled as the assistant. Only user and xiaohui events
        // reach this point.
        val from = if (e.role == "user") "用户" else "小慧"
        val text = if (e.role == "user") e.content else e.content.cleanReply()
        // Each message is cut to 2000 characters so that a single long message cannot dominate the
        // prompt.
        return "$from：${text.take(2000)}"
    }

    /** 去掉首尾空白后比较两段 valueJson 是否一致。 */
    private fun sameValue(a: String, b: String): Boolean = a.trim() == b.trim()

    /**
     * Formats times in the JVM default time zone, with Chinese locale conventions.
     */
    private val TIME_FORMAT = SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.CHINA)
}
