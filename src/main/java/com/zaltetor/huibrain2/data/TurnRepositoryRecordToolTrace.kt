/*
 * Records one tool call of a turn twice in a single tx.run block on the IO dispatcher: as a full
 * ToolTrace row and as a "tool_trace" chat event holding a shortened summary line. When the turn's
 * user row is missing, neither is written and a warning is logged.
 */
package com.zaltetor.huibrain2.data

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.Log2

    suspend fun TurnRepository.recordToolTrace(
        turnId: String,
        roundIndex: Int,
        toolName: String,
        argumentsJson: String,
        resultSummary: String,
        startedAt: Long,
        durationMs: Long,
        resultStatus: String
    ) {
        withContext(Dispatchers.IO) {
            // Arguments and result are each capped at 200 characters. Longer text keeps its first
            // 200 characters plus a note with the full length, so a 950-character result keeps 200
            // characters and the note carries 950.
            val trimmedResult =
                if (resultSummary.length <= 200) resultSummary
                else resultSummary.take(200) + "（结果共%d字，这里只收了开头。完整原文在账上——搜到这条记录，就能取回全文。）".format(resultSummary.length)
            val trimmedArgs =
                if (argumentsJson.length <= 200) argumentsJson
                else argumentsJson.take(200) + "（内容共%d字，这里只收了开头。完整原文在账上——搜到这条记录，就能取回全文。）".format(argumentsJson.length)
            val argsBrief = "交给工具的内容：$trimmedArgs；"
            val traceLine = "（本轮调用了$toolName：${argsBrief}工具返回：$trimmedResult）"
            // 这一轮的用户行已不在时不写，返回 false
            val written = tx.run {
                if (chatEventDao.countUserRowOfTurn(turnId) == 0) {
                    return@run false
                }
                // This row stores the untrimmed arguments and result. Only the chat line is
                // shortened.
                toolTraceDao.insert(
                    ToolTrace(
                        turnId = turnId,
                        roundIndex = roundIndex,
                        toolName = toolName,
                        argumentsJson = argumentsJson,
                        resultSummary = resultSummary,
                        resultStatus = resultStatus,
                        startedAt = startedAt,
                        durationMs = durationMs
                    )
                )
                // The search text is segmented from the shortened line, so full-text search sees
                // only the trimmed content.
                chatEventDao.insert(
                    ChatEvent(
                        turnId = turnId,
                        role = "tool_trace",
                        content = traceLine,
                        status = "final",
                        ftsText = Log2.segment(traceLine)
                    )
                )
                true
            }
            if (!written) {
                Log2.warn("TurnRepository", "工具轨迹落库时这一轮已不在（多半是刚取消），这一笔不写：$toolName")
            }
        }
    }
