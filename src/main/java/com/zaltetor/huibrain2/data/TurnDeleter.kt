package com.zaltetor.huibrain2.data

/**
 * One per table: removes that table's rows for one turn.
 */
interface TurnDeleter {

    /** 删除对应模块中该 turnId 的记录. */
    suspend fun deleteForTurn(turnId: String)

    /** 对应的表名. */
    val tableName: String
}
