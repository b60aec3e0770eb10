/*
 * Finishes a turn by writing the final user content into its draft pair and then inserting the
 * reply rows; it throws DraftPairAborted if the pair update is refused.
 */
package com.zaltetor.huibrain2.data

suspend fun TurnRepository.completeTurnWithReplyOk(
    turnId: String,
    finalUserContent: String,
    warnings: MutableList<String>,
    replyContent: String
): Boolean {
    if (!applyDraftPairUpdate(
            turnId, finalUserContent, true, "completeTurnWithReply", warnings
        )
    ) throw TurnRepository.DraftPairAborted()
    insertXiaohuiRows(turnId, replyContent)
    return true
}
