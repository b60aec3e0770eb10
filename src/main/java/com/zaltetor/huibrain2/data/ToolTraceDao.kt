package com.zaltetor.huibrain2.data

import kotlinx.coroutines.flow.Flow

/**
 * Reads and writes tool_traces rows; every method except countByToolFlow returns its result
 * through the continuation.
 */
interface ToolTraceDao {

    /**
     * Returns the row id of the stored trace; an id of 0 gets a new one assigned.
     */
    suspend fun insert(t: ToolTrace): Long

    /** 取单轮的全部记录, 按 roundIndex 升序. */
    suspend fun getByTurnId(turnId: String): List<ToolTrace>

    /** resultStatus 为 'ok' 且 toolName 在给定列表中的记录. */
    suspend fun getOkByToolNames(toolNames: List<String>): List<ToolTrace>

    /** 最近的记录, 按 startedAt 降序. */
    suspend fun getRecent(limit: Int): List<ToolTrace>

    /** 按 toolName 过滤, 只取 resultStatus 为 'ok' 的记录. */
    suspend fun getRecentByTool(toolName: String, limit: Int): List<ToolTrace>

    /** 搜索 argumentsJson 包含关键词且 resultStatus 为 'ok' 的记录. */
    suspend fun searchArgs(query: String, limit: Int): List<ToolTrace>

    /**
     * Counts rows of any status and emits again after the table changes.
     */
    fun countByToolFlow(toolName: String): Flow<Int>

    suspend fun getAllForBothLengthScan(): List<TraceLengths>

    suspend fun getAllForLengthScan(): List<TraceLength>

    /**
     * Gives null when no row has this id.
     */
    suspend fun getById(id: Long): ToolTrace?

    suspend fun deleteByTurnId(turnId: String)
}
