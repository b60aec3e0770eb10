package com.zaltetor.huibrain2.data;

import unnamed.Continuation;
import unnamed.Unit;

/**
 * One per table: removes that table's rows for one turn.
 */
public interface TurnDeleter {

    /** 删除对应模块中该 turnId 的记录. */
    Object deleteForTurn(String turnId, Continuation<? super Unit> cont);

    /** 对应的表名. */
    String getTableName();
}
