/*
 * Deletes one turn's rows table by table through a fixed list of deleters, each wrapping one DAO's
 * deleteByTurnId. deleteAll walks the list in order, and when a table fails its name is recorded
 * and the loop moves on. Earlier deletions are not undone and later ones still run. The counts and
 * the failed names come back together in a DeletionResult.
 */
package com.zaltetor.huibrain2.data

import java.util.concurrent.CancellationException

/**
 * 注册中心：按列表顺序逐表删除某个 turn 的数据。
 *
 * 对于单个实体类型删除失败的情况，把表名汇总到 failedTables 而不中断其它表，
 * 最后一次性返回。
 */
class DeletionRegistry(
    chatEventDao: ChatEventDao,
    messageDao: MessageDao,
    toolTraceDao: ToolTraceDao,
    knowledgeDocumentDao: KnowledgeDocumentDao,
    knowledgeChunkDao: KnowledgeChunkDao,
    profileFactDao: ProfileFactDao,
    memoryFeedbackDao: MemoryFeedbackDao,
) {

    /**
     * This list sets the order in which deleteAll runs, and tableName is only the label reported
     * when that deleter fails.
     */
    private val deleters: List<TurnDeleter> = listOf(
        object : TurnDeleter {
            override val tableName = "chat_events"
            override suspend fun deleteForTurn(turnId: String) { chatEventDao.deleteByTurnId(turnId) }
        },
        object : TurnDeleter {
            override val tableName = "messages"
            override suspend fun deleteForTurn(turnId: String) { messageDao.deleteByTurnId(turnId) }
        },
        object : TurnDeleter {
            override val tableName = "tool_traces"
            override suspend fun deleteForTurn(turnId: String) { toolTraceDao.deleteByTurnId(turnId) }
        },
        object : TurnDeleter {
            override val tableName = "knowledge_documents"
            override suspend fun deleteForTurn(turnId: String) { knowledgeDocumentDao.deleteByTurnId(turnId) }
        },
        object : TurnDeleter {
            override val tableName = "knowledge_chunks"
            override suspend fun deleteForTurn(turnId: String) { knowledgeChunkDao.deleteByTurnId(turnId) }
        },
        object : TurnDeleter {
            override val tableName = "profile_facts"
            override suspend fun deleteForTurn(turnId: String) { profileFactDao.deleteByTurnId(turnId) }
        },
        object : TurnDeleter {
            override val tableName = "memory_feedback"
            override suspend fun deleteForTurn(turnId: String) { memoryFeedbackDao.deleteByTurnId(turnId) }
        },
    )

    suspend fun deleteAll(turnId: String): DeletionResult {
        val failed = mutableListOf<String>()
        for (deleter in deleters) {
            try {
                deleter.deleteForTurn(turnId)
            } catch (e: CancellationException) {
                // Rethrowing cancellation stops the loop at once instead of recording the table as
                // failed, so the coroutine still cancels.
                throw e
            } catch (e: Exception) {
                failed += deleter.tableName
            }
        }
        // Derived from the list size: for example, 7 deleters with 2 failures gives succeeded 5
        // and total 7.
        val succeeded = deleters.size - failed.size
        return DeletionResult(succeeded, deleters.size, failed)
    }
}
