/*
 * Binds one FeedPage to Room's insert statement for feed_pages, with each bind position matching
 * the five columns named in createQuery.
 */
package com.zaltetor.huibrain2.data;

import androidx.room.EntityInsertAdapter;

import androidx.sqlite.SQLiteStatement;

public final class FeedTaskDao_Impl$2 extends EntityInsertAdapter<FeedPage> {
    @Override // androidx.room.EntityInsertAdapter
    public void bind(SQLiteStatement statement, FeedPage entity) {
        statement.bindText(1, entity.getTaskId());
        statement.bindLong(2, entity.getPageIndex());
        String text = entity.getText();
        // A null text becomes SQL NULL, which the DAO's queries treat as a page that is still
        // pending.
        if (text == null) {
            statement.bindNull(3);
        } else {
            statement.bindText(3, text);
        }
        statement.bindLong(4, entity.getFailed() ? 1L : 0L);
        statement.bindLong(5, entity.getUpdatedAt());
    }

    @Override // androidx.room.EntityInsertAdapter
    public String createQuery() {
        // OR IGNORE skips a page that conflicts with an existing row on a unique key, so inserting
        // again keeps any text or failed flag that savePage has already written.
        return "INSERT OR IGNORE INTO `feed_pages` (`taskId`,`pageIndex`,`text`,`failed`,`updatedAt`) VALUES (?,?,?,?,?)";
    }
}
