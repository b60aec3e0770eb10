/*
 * Room entity that records one feedback action against a fact id, with optional source event, JSON
 * detail, turn and creation time.
 */
package com.zaltetor.huibrain2.data

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * The index on factId lets queries that filter by fact avoid a full table scan.
 */
@Entity(tableName = "memory_feedback", indices = [Index("factId")])
data class MemoryFeedback(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val factId: String,
    val action: String,
    val sourceEventId: Long? = null,
    val detailJson: String? = null,
    val turnId: String? = null,
    val createdAt: Long = System.currentTimeMillis()
)
