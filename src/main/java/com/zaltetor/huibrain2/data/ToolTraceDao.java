package com.zaltetor.huibrain2.data;

import java.util.List;

import unnamed.Continuation;
import unnamed.Flow;
import unnamed.Unit;

/**
 * Reads and writes tool_traces rows; every method except countByToolFlow returns its result
 * through the continuation.
 */
public interface ToolTraceDao {

    /**
     * Returns the row id of the stored trace; an id of 0 gets a new one assigned.
     */
    Object insert(ToolTrace t, Continuation<? super Long> cont);

    /** 取单轮的全部记录, 按 roundIndex 升序. */
    Object getByTurnId(String turnId, Continuation<? super List<ToolTrace>> cont);

    /** resultStatus 为 'ok' 且 toolName 在给定列表中的记录. */
    Object getOkByToolNames(List<String> toolNames, Continuation<? super List<ToolTrace>> cont);

    /** 最近的记录, 按 startedAt 降序. */
    Object getRecent(int limit, Continuation<? super List<ToolTrace>> cont);

    /** 按 toolName 过滤, 只取 resultStatus 为 'ok' 的记录. */
    Object getRecentByTool(String toolName, int limit,
                           Continuation<? super List<ToolTrace>> cont);

    /** 搜索 argumentsJson 包含关键词且 resultStatus 为 'ok' 的记录. */
    Object searchArgs(String query, int limit,
                      Continuation<? super List<ToolTrace>> cont);

    /**
     * Counts rows of any status and emits again after the table changes.
     */
    Flow countByToolFlow(String toolName);

    Object getAllForBothLengthScan(Continuation<? super List<TraceLengths>> cont);

    Object getAllForLengthScan(Continuation<? super List<TraceLength>> cont);

    /**
     * Gives null when no row has this id.
     */
    Object getById(long id, Continuation<? super ToolTrace> cont);

    Object deleteByTurnId(String turnId, Continuation<? super Unit> cont);
}
