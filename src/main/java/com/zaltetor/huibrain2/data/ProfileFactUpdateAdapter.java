/*
 * Binds a ProfileFact to the UPDATE OR ABORT statement that ProfileFactDao_Impl.update runs,
 * writing every column onto the row with the same id. Placeholders 1 to 15 are the SET values in
 * column order, and placeholder 16 is the WHERE key. A fact whose id has no row updates nothing.
 */
package com.zaltetor.huibrain2.data;

import androidx.room.EntityDeleteOrUpdateAdapter;

import androidx.sqlite.SQLiteStatement;

public final class ProfileFactUpdateAdapter extends EntityDeleteOrUpdateAdapter<ProfileFact> {
  @Override
  public void bind(final SQLiteStatement statement, final ProfileFact entity) {
    statement.bindText(1, entity.getId());
    statement.bindText(2, entity.getSubject());
    statement.bindText(3, entity.getPredicate());
    statement.bindText(4, entity.getValueJson());
    statement.bindText(5, entity.getStatus());
    statement.bindDouble(6, ((double) (entity.getConfidence())));
    statement.bindLong(7, entity.getSalience());
    statement.bindText(8, entity.getSensitivity());
    statement.bindText(9, entity.getSourceEventIds());
    statement.bindText(10, entity.getRetentionPolicy());
    if (entity.getExpiresAt() == null) {
      statement.bindNull(11);
    } else {
      statement.bindLong(11, entity.getExpiresAt());
    }
    if (entity.getSupersedesFactId() == null) {
      statement.bindNull(12);
    } else {
      statement.bindText(12, entity.getSupersedesFactId());
    }
    if (entity.getTurnId() == null) {
      statement.bindNull(13);
    } else {
      statement.bindText(13, entity.getTurnId());
    }
    statement.bindLong(14, entity.getCreatedAt());
    statement.bindLong(15, entity.getUpdatedAt());
    // The id is bound a second time for the WHERE clause. Because placeholder 1 writes the same
    // value, the id column keeps its value, and a constraint violation aborts the statement.
    statement.bindText(16, entity.getId());
  }

  @Override
  public String createQuery() {
    return "UPDATE OR ABORT `profile_facts` SET `id` = ?,`subject` = ?,`predicate` = ?,`valueJson` = ?,`status` = ?,`confidence` = ?,`salience` = ?,`sensitivity` = ?,`sourceEventIds` = ?,`retentionPolicy` = ?,`expiresAt` = ?,`supersedesFactId` = ?,`turnId` = ?,`createdAt` = ?,`updatedAt` = ? WHERE `id` = ?";
  }
}
