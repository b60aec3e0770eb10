package com.zaltetor.huibrain2.data

/**
 * Feedback rows, like knowledge chunks and documents, can be deleted by turn id.
 */
interface MemoryFeedbackDao {
    suspend fun insert(fb: MemoryFeedback): Long

    suspend fun getByFact(memoryItemId: String): List<MemoryFeedback>

    suspend fun getRecent(limit: Int): List<MemoryFeedback>

    suspend fun getByAction(action: String, limit: Int): List<MemoryFeedback>

    suspend fun deleteByTurnId(turnId: String)
}
