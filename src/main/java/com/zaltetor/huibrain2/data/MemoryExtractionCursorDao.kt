/*
 * Reads and writes the single extraction-cursor row. markSuccess and markFailure each rewrite the
 * whole row in one SQL statement, so callers need no separate read first.
 */
package com.zaltetor.huibrain2.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface MemoryExtractionCursorDao {
    @Query("SELECT * FROM memory_extractions WHERE id = :id LIMIT 1")
    suspend fun get(id: String = MemoryExtractionCursor.SINGLETON_ID): MemoryExtractionCursor?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsert(cursor: MemoryExtractionCursor)

    /**
     * A success resets consecutiveFailures to 0 and clears the reason. It sets updatedAt to the
     * same successAt value.
     */
    @Query(
        """
        INSERT OR REPLACE INTO memory_extractions
            (id, lastSuccessCursor, lastSuccessAt, consecutiveFailures, lastFailureReason, updatedAt)
        VALUES (:id, :successCursor, :successAt, 0, NULL, :successAt)
        """
    )
    suspend fun markSuccess(
        successCursor: Long,
        successAt: Long,
        id: String = MemoryExtractionCursor.SINGLETON_ID
    )

    /**
     * Subqueries read the old row before REPLACE removes it, so the last success cursor and time
     * carry over. Failures count up from the stored value: with no row yet, the first failure
     * gives cursor 0, lastSuccessAt null and failures 1, and a second failure makes it 2.
     */
    @Query(
        """
        INSERT OR REPLACE INTO memory_extractions
            (id, lastSuccessCursor, lastSuccessAt, consecutiveFailures, lastFailureReason, updatedAt)
        VALUES (
            :id,
            COALESCE((SELECT lastSuccessCursor FROM memory_extractions WHERE id = :id), 0),
            (SELECT lastSuccessAt FROM memory_extractions WHERE id = :id),
            COALESCE((SELECT consecutiveFailures FROM memory_extractions WHERE id = :id), 0) + 1,
            :reason,
            :failedAt
        )
        """
    )
    suspend fun markFailure(
        reason: String,
        failedAt: Long,
        id: String = MemoryExtractionCursor.SINGLETON_ID
    )
}
