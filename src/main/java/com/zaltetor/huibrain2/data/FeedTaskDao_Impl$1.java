/*
 * Binds one FeedTask to Room's insert statement for feed_tasks, with the seven bind positions
 * matching the column order in createQuery. INSERT OR REPLACE means a row that conflicts with the
 * new one on a unique key is replaced whole.
 */
package com.zaltetor.huibrain2.data;

import androidx.room.EntityInsertAdapter;

import androidx.sqlite.SQLiteStatement;

public final class FeedTaskDao_Impl$1 extends EntityInsertAdapter<FeedTask> {
    @Override // androidx.room.EntityInsertAdapter
    public void bind(SQLiteStatement statement, FeedTask entity) {
        statement.bindText(1, entity.getTaskId());
        statement.bindText(2, entity.getKind());
        // Stored as 1 or 0, and the readers in FeedTaskDao_Impl turn any nonzero value back into
        // true.
        statement.bindLong(3, entity.getEnableThinking() ? 1L : 0L);
        statement.bindLong(4, entity.getTotalPages());
        statement.bindText(5, entity.getStatus());
        statement.bindLong(6, entity.getCreatedAt());
        statement.bindLong(7, entity.getUpdatedAt());
    }

    @Override // androidx.room.EntityInsertAdapter
    public String createQuery() {
        return "INSERT OR REPLACE INTO `feed_tasks` (`taskId`,`kind`,`enableThinking`,`totalPages`,`status`,`createdAt`,`updatedAt`) VALUES (?,?,?,?,?,?,?)";
    }
}
