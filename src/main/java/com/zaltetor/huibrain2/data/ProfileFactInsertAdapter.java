/*
 * Binds a ProfileFact to the INSERT OR REPLACE statement that ProfileFactDao_Impl.insert runs,
 * setting the fifteen placeholders by position in the same order as the column list in
 * createQuery. Because of OR REPLACE, a fact whose id conflicts with a stored row replaces that
 * row.
 */
package com.zaltetor.huibrain2.data;

import androidx.room.EntityInsertAdapter;

import androidx.sqlite.SQLiteStatement;

public final class ProfileFactInsertAdapter extends EntityInsertAdapter<ProfileFact> {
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
    // Only expiresAt, supersedesFactId and turnId may be null; bindNull stores SQL NULL, which the
    // DAO reads back as null.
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
  }

  @Override
  public String createQuery() {
    return "INSERT OR REPLACE INTO `profile_facts` (`id`,`subject`,`predicate`,`valueJson`,`status`,`confidence`,`salience`,`sensitivity`,`sourceEventIds`,`retentionPolicy`,`expiresAt`,`supersedesFactId`,`turnId`,`createdAt`,`updatedAt`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }
}
