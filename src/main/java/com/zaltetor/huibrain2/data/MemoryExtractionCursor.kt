/*
 * One Room row keeps memory-extraction progress: the last successful cursor and its time, plus a
 * running count of consecutive failures with the latest reason. By default every row uses
 * SINGLETON_ID as its key.
 */
package com.zaltetor.huibrain2.data

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "memory_extractions")
data class MemoryExtractionCursor(
    @PrimaryKey
    val id: String = SINGLETON_ID,
    val lastSuccessCursor: Long = 0L,
    val lastSuccessAt: Long? = null,
    val consecutiveFailures: Int = 0,
    val lastFailureReason: String? = null,
    val updatedAt: Long = System.currentTimeMillis()
) {
    companion object {
        const val SINGLETON_ID = "memory_extraction_cursor"
    }
}
