/*
 * Declares Room's queries over chat_events: lookups by turn, id and id range, single-column
 * updates for the derived digest, vector and search text, and counts paired with batched selects
 * of rows that still lack each of them. Room generates the implementation, and every method is a
 * suspending call. Each count and its batch fetch for the same gap use the same WHERE clause, so a
 * count matches the rows a fetch without a limit would return.
 */
package com.zaltetor.huibrain2.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface ChatEventDao {
    /**
     * Results come in ascending id order within the turn.
     */
    @Query("SELECT * FROM chat_events WHERE turnId = :turnId ORDER BY id ASC")
    suspend fun getByTurnId(turnId: String): List<ChatEvent>

    @Query(
        """
        UPDATE chat_events
        SET content = :content,
            ftsText = :ftsText,
            vectorBlob = NULL,
            digest = NULL,
            status = CASE WHEN :isFinal THEN 'final' ELSE status END
        WHERE id = :id AND status = 'draft'
    """,
    )
    /**
     * Only a row still in 'draft' changes; each edit clears digest and vectorBlob, and isFinal
     * makes it final.
     * Returns the number of rows changed.
     */
    suspend fun updateDraftContent(
        id: Long,
        content: String,
        ftsText: String,
        isFinal: Boolean = false,
    ): Int

    /**
     * An empty list matches nothing and unknown ids are skipped. Results follow timestamp order,
     * not the order of ids.
     */
    @Query("SELECT * FROM chat_events WHERE id IN (:ids) ORDER BY timestamp ASC")
    suspend fun getByIds(ids: List<Long>): List<ChatEvent>

    /**
     * Both bounds are inclusive. Rows are filtered first and then sorted by timestamp, so the
     * limit keeps the earliest-stamped rows rather than the lowest ids. For example, fromId 1,
     * toId 500 and limit 100 give at most 100 final, non-excluded, non-empty rows.
     */
    @Query(
        """
        SELECT * FROM chat_events
        WHERE id >= :fromId AND id <= :toId
          AND content IS NOT NULL
          AND content <> ''
          AND status = 'final'
          AND excludedFromExtraction = 0
        ORDER BY timestamp ASC
        LIMIT :limit
    """,
    )
    suspend fun getByIdRange(fromId: Long, toId: Long, limit: Int = 100): List<ChatEvent>

    /**
     * REPLACE deletes and reinserts on an id clash, so passing an existing id overwrites the whole
     * row. The return value is the new rowid.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(event: ChatEvent): Long

    @Query("UPDATE chat_events SET digest = :digest WHERE id = :id")
    suspend fun updateDigest(id: Long, digest: String)

    @Query("UPDATE chat_events SET vectorBlob = :vector WHERE id = :id")
    suspend fun updateVector(id: Long, vector: ByteArray)

    @Query("UPDATE chat_events SET ftsText = :ftsText WHERE id = :id")
    suspend fun updateFtsText(id: Long, ftsText: String)

    /**
     * Clears all derived data along with setting the flag, so the row leaves every query here that
     * requires excludedFromExtraction = 0.
     */
    @Query("""
        UPDATE chat_events
        SET excludedFromExtraction = 1,
            digest = NULL,
            vectorBlob = NULL,
            ftsText = NULL
        WHERE id = :id
    """)
    suspend fun markExcludedFromExtraction(id: Long)

    @Query("""
        SELECT COUNT(*) FROM chat_events
        WHERE digest IS NULL
          AND LENGTH(content) > :minLength
          AND role != 'tool_trace'
    """)
    /**
     * Counts rows without a digest whose content is longer than minLength; tool traces don't
     * count.
     */
    suspend fun countMissingDigest(minLength: Int): Int

    /**
     * There is no ORDER BY, so SQLite decides which matching rows fill the limit.
     */
    @Query("""
        SELECT * FROM chat_events 
        WHERE role = 'user' AND status = 'final' 
            AND excludedFromExtraction = 0 
            AND vectorBlob IS NULL 
        LIMIT :limit
    """)
    suspend fun getEventsMissingVector(limit: Int): List<ChatEvent>

    @Query("""
        SELECT * FROM chat_events 
        WHERE role = 'user' AND status = 'final' 
            AND excludedFromExtraction = 0 
            AND vectorBlob IS NOT NULL 
    """)
    suspend fun getVectorEvents(): List<ChatEvent>

    /**
     * The keyword sits between LIKE wildcards as given, so % or _ inside it also act as wildcards.
     * Matching ignores case for ASCII letters only.
     */
    @Query("""
        SELECT * FROM chat_events 
        WHERE role = 'user' AND status = 'final' 
            AND excludedFromExtraction = 0 
            AND ftsText IS NOT NULL 
            AND ftsText LIKE '%' || :keyword || '%' 
        ORDER BY timestamp DESC
        LIMIT :limit
    """)
    suspend fun searchLegacyByKeyword(keyword: String, limit: Int): List<ChatEvent>

    /**
     * Newest ids come first. Once updateDigest sets a digest, that row drops out of later calls,
     * so repeated calls work back through the backlog.
     */
    @Query("""
        SELECT * FROM chat_events
        WHERE digest IS NULL
            AND LENGTH(content) > :minLength
            AND role != 'tool_trace'
        ORDER BY id DESC
        LIMIT :limit
    """)
    /**
     * Rows without a digest whose content is longer than minLength, at most limit of them.
     */
    suspend fun getEventsMissingDigest(minLength: Int, limit: Int): List<ChatEvent>

    @Query("""
        SELECT COUNT(*) FROM chat_events 
        WHERE role = 'user' AND status = 'final' 
            AND excludedFromExtraction = 0 
            AND vectorBlob IS NULL 
    """)
    suspend fun countMissingVector(): Int

    @Query("""
        SELECT COUNT(*) FROM chat_events 
        WHERE role = 'user' AND status = 'final' 
            AND excludedFromExtraction = 0 
            AND ftsText IS NULL 
    """)
    suspend fun countMissingFtsText(): Int

    @Query("SELECT * FROM chat_events ORDER BY timestamp DESC LIMIT :limit")
    suspend fun getRecent(limit: Int): List<ChatEvent>

    @Query("SELECT COUNT(*) FROM chat_events")
    suspend fun countAll(): Int

    @Query("SELECT COUNT(DISTINCT turnId) FROM chat_events")
    suspend fun countTurns(): Int

    /**
     * Returns null when the table is empty.
     */
    @Query("SELECT MAX(id) FROM chat_events")
    suspend fun getMaxId(): Long?

    @Query("""
        SELECT turnId FROM chat_events
        WHERE role = 'user' AND excludedFromExtraction = 0
        ORDER BY id DESC
        LIMIT :limit
    """)
    /**
     * Returns one entry per user row, so a turn with several user rows can appear more than once.
     */
    suspend fun getRecentTurnIds(limit: Int): List<String>

    @Query("SELECT COUNT(*) FROM chat_events WHERE role = 'user' AND turnId = :turnId")
    suspend fun countUserRowOfTurn(turnId: String): Int

    @Query("""
        SELECT DISTINCT turnId FROM chat_events
        WHERE role = 'user'
        LIMIT :limit OFFSET :from
    """)
    /**
     * from counts distinct turn ids to skip, not row ids. For example, from 20 with limit 10 gives
     * the 21st to 30th distinct turn.
     */
    suspend fun getTurnIdsFrom(from: Int, limit: Int): List<String>

    /**
     * Removes every row of the turn, whatever its role.
     */
    @Query("DELETE FROM chat_events WHERE turnId = :turnId")
    suspend fun deleteByTurnId(turnId: String)

    @Query("""
        SELECT * FROM chat_events
        WHERE turnId IN (:turnIds)
        ORDER BY turnId ASC, id ASC
    """)
    /**
     * Sorted by turnId and then by id, so each turn's rows sit together and a caller can split the
     * list into turns in one pass.
     */
    suspend fun getByTurnIds(turnIds: List<String>): List<ChatEvent>
}
