/*
 * Room entity holding one row per tool call, with its arguments, result summary, status, start
 * time and duration, grouped by turn id and round index.
 */
package com.zaltetor.huibrain2.data

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * The composite index can serve lookups by turn_id and ordering by round_index and then id without
 * a separate sort.
 */
@Entity(
    tableName = "tool_traces",
    indices = [Index(value = ["turn_id", "round_index", "id"])]
)
/**
 * The id defaults to 0, so Room assigns a new key on insert.
 */
data class ToolTrace(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    @ColumnInfo(name = "turn_id") val turnId: String,
    @ColumnInfo(name = "round_index") val roundIndex: Int,
    @ColumnInfo(name = "tool_name") val toolName: String,
    @ColumnInfo(name = "arguments_json") val argumentsJson: String,
    @ColumnInfo(name = "result_summary") val resultSummary: String,
    @ColumnInfo(name = "result_status") val resultStatus: String,
    @ColumnInfo(name = "started_at") val startedAt: Long,
    @ColumnInfo(name = "duration_ms") val durationMs: Long
)
