/*
 * Room DAO for messages: an observable list ordered by timestamp, plus suspend queries to count,
 * insert or replace, look up or delete by turnId, and read or update user drafts.
 */
package com.zaltetor.huibrain2.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface MessageDao {
    @Query("SELECT * FROM messages ORDER BY timestamp ASC")
    fun getAllMessages(): Flow<List<Message>>

    @Query("SELECT COUNT(*) FROM messages")
    suspend fun getCount(): Int

    @Query("DELETE FROM messages WHERE turnId = :turnId")
    suspend fun deleteByTurnId(turnId: String)

    /**
     * With the unique turnId index, inserting a message whose turnId already exists deletes the
     * old row first; the return value is the new row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(message: Message): Long

    /**
     * Returns a list holding at most one row, or an empty list when no message has that turnId.
     */
    @Query("SELECT * FROM messages WHERE turnId = :turnId LIMIT 1")
    suspend fun getByTurnId(turnId: String): List<Message>

    @Query("""
        SELECT * FROM messages
        WHERE isUser = 1 AND status = 'draft'
        ORDER BY timestamp DESC
        LIMIT 1
    """)
    suspend fun getLatestUserDraft(): Message?

    @Query("UPDATE messages SET content = :content, status = CASE WHEN :isFinal THEN 'final' ELSE status END WHERE id = :id AND status = 'draft'")
    suspend fun updateDraftContent(id: Long, content: String, isFinal: Boolean = false): Int

    // 将仍是草稿的用户消息标记为已重发，记录重发时间戳；返回改动的行数
    @Query("UPDATE messages SET resentAt = :resentAt WHERE turnId = :turnId AND isUser = 1")
    suspend fun markResent(turnId: String, resentAt: Long): Int
}
