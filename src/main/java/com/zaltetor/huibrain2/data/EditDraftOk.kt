/*
 * Writes edited content into a turn's draft pair and throws DraftPairAborted when that update is
 * refused.
 */
package com.zaltetor.huibrain2.data

suspend fun TurnRepository.editDraftOk(
    turnId: String,
    newContent: String,
    warnings: MutableList<String>
): Boolean {
    if (!applyDraftPairUpdate(turnId, newContent, false, "editDraft", warnings))
        throw TurnRepository.DraftPairAborted()
    return true
}
