/*
 * Manages stored user memory facts through two DAOs taken from the database: a fact table and an
 * append-only feedback log. Each user action (add, correct, forget, reject) runs on the IO
 * dispatcher, writes the fact table first and then inserts a feedback row tagged with an action
 * string. These methods rethrow coroutine cancellation, log other exceptions and return false.
 * Recall loads candidate facts, splits the query with pieces, scores each fact by how many query
 * pieces its lowercased value contains, and returns the best matches.
 */
package com.zaltetor.huibrain2.data

import java.util.Locale
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.Log2

class MemoryRepository(private val db: AppDatabase) {

    private val factDao = db.profileFactDao()
    private val feedbackDao = db.memoryFeedbackDao()

    companion object {
        private const val TAG = "MemoryRepository"
        /** 显式记住 / 隐式推断 / 被否定的状态常量 */
        const val STATUS_USER_STATED = "USER_STATED"
        const val STATUS_IMPLIED = "IMPLIED_ACTIVE"
        const val STATUS_REJECTED = "REJECTED"
        /** 召回返回上限 */
        const val RECALL_LIMIT = 15
    }

    /** 用户手动添加记忆：content 写入 valueJson.value，category 固定为 user，predicate 为"对话记要"，confidence=1.0 */
    suspend fun addByUser(content: String): Boolean = withContext(Dispatchers.IO) {
        // Blank input returns false before any database write, so neither a fact nor an ADD
        // feedback row is created.
        if (content.isBlank()) return@withContext false
        try {
            val id = java.util.UUID.randomUUID().toString()
            factDao.insert(
                ProfileFact(
                    id = id,
                    subject = "user",
                    sourceEventIds = "[]",
                    predicate = "对话记要",
                    valueJson = org.json.JSONObject().put("value", content).toString(),
                    status = STATUS_USER_STATED,
                    confidence = 1.0f,
                )
            )
            // The feedback row reuses the generated fact id so the ADD event can be joined back to
            // the fact.
            feedbackDao.insert(
                MemoryFeedback(
                    factId = id,
                    action = "ADD",
                    detailJson = org.json.JSONObject().put("by", "user_manual").toString(),
                )
            )
            return@withContext true
        } catch (e: CancellationException) {
            // Cancellation is rethrown before the generic catch so that a cancelled caller is not
            // turned into a plain false result.
            throw e
        } catch (e: Exception) {
            Log2.e(TAG, "用户添加记忆失败：${e.javaClass.simpleName}")
            return@withContext false
        }
    }

    /**
     * 用户改正一条记忆：把 valueJson.value 替换为新内容，
     * 同时把 Status 置为 USER_STATED，CorrectAt 写当前时刻。
     * 原始 value 写入 CORRECT 反馈的 payloadJson 的 old 字段。
     */
    suspend fun correct(factId: String, newValue: String): Boolean = withContext(Dispatchers.IO) {
        try {
            // A missing id returns false with no write. The old value is read before the update
            // because the CORRECT event records both old and new values.
            val old = factDao.getById(factId) ?: return@withContext false
            val oldValue = extractValue(old.valueJson)
            val newJson = org.json.JSONObject().put("value", newValue).toString()
            factDao.correctFact(
                id = factId,
                valueJson = newJson,
                status = STATUS_USER_STATED,
                correctAt = System.currentTimeMillis(),
            )
            feedbackDao.insert(
                MemoryFeedback(
                    factId = factId,
                    action = "CORRECT",
                    detailJson = org.json.JSONObject().put("old", oldValue).put("new", newValue).toString(),
                )
            )
            return@withContext true
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log2.e(TAG, "改正记忆失败：${e.javaClass.simpleName}")
            return@withContext false
        }
    }

    /** 从 valueJson 中提取 value 字段，为空或解析失败时 fallback 为原 JSON 字符串 */
    private fun extractValue(valueJson: String): String = try {
        // optString gives an empty string for a missing key, so a missing or blank value falls
        // back to the raw JSON. Unparsable JSON goes to the catch and also returns the raw input.
        org.json.JSONObject(valueJson).optString("value").takeIf { it.isNotBlank() } ?: valueJson
    } catch (_: Exception) { valueJson }


    /** 用户删除一条记忆：按 id 删除，并写入 FORGET 反馈事件。 */
    suspend fun forget(factId: String): Boolean = withContext(Dispatchers.IO) {
        try {
            // The fact is read before deletion because its content is only available before the
            // row is gone, and the FORGET event stores it.
            val old = factDao.getById(factId) ?: return@withContext false
            factDao.deleteById(factId)
            feedbackDao.insert(
                MemoryFeedback(
                    factId = factId,
                    action = "FORGET",
                    detailJson = org.json.JSONObject().put("content", extractValue(old.valueJson)).toString(),
                )
            )
            return@withContext true
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log2.e(TAG, "删除记忆失败：${e.javaClass.simpleName}")
            return@withContext false
        }
    }

    /** 加载记忆管理页使用的全部记忆。 */
    suspend fun getAllForManagement(): List<ProfileFact> = withContext(Dispatchers.IO) {
        factDao.getAllForManagement()
    }

    /**
     * inferred is true only for STATUS_IMPLIED. Both user-stated and any other status map to
     * false.
     */
    data class Recalled(val id: String, val content: String, val happenedAt: Long, val inferred: Boolean)

    suspend fun recall(days: Int?, query: String, limit: Int = RECALL_LIMIT): List<Recalled> =
        withContext(Dispatchers.IO) {
            val rows = if (days != null && days > 0) {
                // The Int day count is multiplied by a Long literal, so the product is Long. For
                // example, 7 days gives 604,800,000 ms subtracted from now. Null or non-positive
                // days load all candidates.
                val sinceMs = System.currentTimeMillis() - days * 86_400_000L
                factDao.recallCandidatesSince(sinceMs)
            } else {
                factDao.recallCandidatesAll()
            }

            // 相关性：value 中包含的查询分词个数（存在长度 ≥ 2 的分词时只使用这些分词）
            val tokens = pieces(query)
            /**
             * For the query "a 咖啡", the pieces are {a, 咖啡}, and the filter keeps only {咖啡}. For "a
             * 我", no piece reaches length 2, so both are kept.
             */
            val refined = if (tokens.any { it.length >= 2 }) tokens.filter { it.length >= 2 }.toSet() else tokens
            /**
             * If the query has no letters, digits or Han characters, the result is empty and the
             * candidate rows are ignored.
             */
            if (refined.isEmpty()) return@withContext emptyList()

            val scored = rows.map { fact ->
                val v = extractValue(fact.valueJson).lowercase(Locale.ROOT)
                // Each distinct piece counts at most once, however often it appears. Values are
                // lowercased because pieces also lowercases the query.
                fact to refined.count { v.contains(it) }
            }
            /**
             * sortedByDescending is stable, so facts with equal scores keep the order the DAO
             * returned.
             */
            scored.filter { (_, s) -> s > 0 }
                .sortedByDescending { (_, s) -> s }
                .take(limit)
                .map { (fact, _) -> fact.toRecalled() }
        }

    private fun ProfileFact.toRecalled() = Recalled(
        id = id,
        content = extractValue(valueJson),
        happenedAt = createdAt,
        inferred = status == STATUS_IMPLIED,
    )

    /** 用户标记记忆为错误（REJECT）：将 Status 置为 REJECTED，并写入 REJECT 反馈事件。 */
    suspend fun reject(factId: String): Boolean = withContext(Dispatchers.IO) {
        try {
            // This existence check makes an unknown id return false before the status update or
            // the REJECT event.
            factDao.getById(factId) ?: return@withContext false
            factDao.updateStatus(factId, STATUS_REJECTED, System.currentTimeMillis())
            feedbackDao.insert(
                MemoryFeedback(
                    factId = factId,
                    action = "REJECT",
                )
            )
            return@withContext true
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log2.e(TAG, "标记记忆为错误失败：${e.javaClass.simpleName}")
            return@withContext false
        }
    }

    /** 分词：汉字连续段按 bigram（仅一个字时按单字），其他字母数字按连续词 */
    private fun pieces(text: String): Set<String> {
        // A LinkedHashSet drops duplicate pieces and keeps them in first-seen order.
        val out = LinkedHashSet<String>()
        val cur = StringBuilder()
        // notLetter is true while cur holds a run of Han characters and false while it holds other
        // letters or digits.
        var notLetter = false

        fun flush() {
            if (cur.isEmpty()) return
            if (notLetter) {
                if (cur.length == 1) {
                    out.add(cur.toString())
                } else {
                    // A Han run of length n yields n−1 overlapping pairs. For example, "我喜欢" gives
                    // "我喜" and "喜欢".
                    for (i in 0 until cur.length - 1) out.add(cur.substring(i, i + 2))
                }
            } else {
                out.add(cur.toString())
            }
            cur.clear()
        }

        for (c in text.lowercase(Locale.ROOT)) {
            // Han characters are detected by Unicode script, so they are kept apart from
            // isLetterOrDigit. Without this, they would merge with Latin words into one run.
            val isCjk = Character.UnicodeScript.of(c.code) == Character.UnicodeScript.HAN
            val isLetter = c.isLetterOrDigit() && !isCjk
            when {
                isCjk -> {
                    // Switching between a Han run and a non-Han run flushes the current run first.
                    // For example, "喜欢kotlin" gives "喜欢" and "kotlin" rather than one mixed piece.
                    if (cur.isNotEmpty() && !notLetter) flush()
                    notLetter = true
                    cur.append(c)
                }
                isLetter -> {
                    if (cur.isNotEmpty() && notLetter) flush()
                    notLetter = false
                    cur.append(c)
                }
                else -> flush()
            }
        }
        // The last run has no separator after it, so it must be flushed here or it would be lost.
        flush()
        return out
    }
}
