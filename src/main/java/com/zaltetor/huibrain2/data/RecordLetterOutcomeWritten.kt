/*
 * Stores the final outcome of a turn's letter as a write_to_developer trace with roundIndex 0,
 * which toSupportLetter reads back to pick the letter's state. It returns false without writing
 * when the turn has no user row.
 */
package com.zaltetor.huibrain2.data

import org.json.JSONObject
import unnamed.EmailContent
import unnamed.LetterState

suspend fun TurnRepository.recordLetterOutcomeWritten(
    turnId: String,
    letter: EmailContent,
    email: String,
    state: LetterState
): Boolean {
    if (chatEventDao.countUserRowOfTurn(turnId) == 0) return false
    // The email is trimmed before it is stored as contact_email.
    val argumentsJson = JSONObject()
        .put("subject", letter.subject)
        .put("body", letter.body)
        .put("contact_email", email.trim())
        .toString()
    // These summaries have to match the strings toSupportLetter compares against. DRAFT throws
    // IllegalStateException, so a draft state is never stored as an outcome.
    val resultSummary = when (state) {
        LetterState.SENT -> "\u5df2\u53d1\u51fa"
        LetterState.CANCELLED -> "\u8fd9\u5c01\u4fe1\u6ca1\u6709\u53d1\u51fa"
        LetterState.FAILED -> "\u6ca1\u80fd\u53d1\u51fa\uff0c\u70b9\u5f00\u53ef\u4ee5\u4fee\u6539\u540e\u91cd\u53d1"
        LetterState.DRAFT -> error("待发不记结果")
    }
    // roundIndex 0 marks an outcome row; durationMs is 0, so the newest is picked by startedAt.
    toolTraceDao.insert(
        ToolTrace(
            turnId = turnId,
            roundIndex = 0,
            toolName = "write_to_developer",
            argumentsJson = argumentsJson,
            resultSummary = resultSummary,
            resultStatus = "ok",
            startedAt = System.currentTimeMillis(),
            durationMs = 0L
        )
    )
    return true
}
