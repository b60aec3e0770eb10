/*
 * Reads and writes rows of the profile_facts table for a Room database, running each DAO call as a
 * prepared SQLite statement inside DBUtil.performSuspending so that the Kotlin caller suspends
 * instead of blocking. Writes run with readOnly false and inTransaction true, and every query runs
 * with readOnly true and no transaction. Each query looks up the fifteen column indexes by name
 * once and then steps through the rows, building one ProfileFact per row; only expiresAt,
 * supersedesFactId and turnId are mapped from SQL NULL to null. Whole-entity inserts and updates
 * go through the two adapter fields, whose bind methods fill the placeholders by position. Every
 * recall query leaves out rows whose sensitivity is 'secret'.
 */
package com.zaltetor.huibrain2.data;

import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.room.util.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.reflect.KClass;
import androidx.sqlite.SQLiteStatement;
import androidx.sqlite.SQLiteConnection;
import kotlin.Unit;

@SuppressWarnings({"unchecked", "deprecation", "removal"})
public final class ProfileFactDao_Impl implements ProfileFactDao {
  // Static instance through which callers get getRequiredConverters, the only member of Companion.
  public static final Companion Companion = new Companion();

  // Database whose connections every method borrows through DBUtil.performSuspending; this class
  // never opens or closes a connection itself.
  private final RoomDatabase __db;

  // Built once in the constructor and reused by every insert call. Its statement is INSERT OR
  // REPLACE, so inserting a fact whose id is already stored replaces the existing row rather than
  // failing.
  private final EntityInsertAdapter<ProfileFact> __insertAdapterOfProfileFact;

  // Built once and reused by every update call. It matches the row by id, so updating a fact whose
  // id is not stored changes no rows and raises no error.
  private final EntityDeleteOrUpdateAdapter<ProfileFact> __updateAdapterOfProfileFact;

  // Only stores the database and creates the two adapters; no statement is prepared until a DAO
  // method runs.
  public ProfileFactDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfProfileFact = new ProfileFactInsertAdapter();
    this.__updateAdapterOfProfileFact = new ProfileFactUpdateAdapter();
  }

  @Override
  public Object insert(final ProfileFact fact, final Continuation<? super Unit> $completion) {
    // The arguments false and true mean a writable connection inside a transaction, so the insert
    // either commits fully or not at all, and an exception from the adapter reaches the suspending
    // caller.
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __insertAdapterOfProfileFact.insert(_connection, fact);
      // The block has to return a value because the Kotlin suspend function returns Unit, which
      // Java sees as Object.
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Object update(final ProfileFact fact, final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      // handle binds every field of the fact plus the id for the WHERE clause, then runs the
      // UPDATE on this connection.
      __updateAdapterOfProfileFact.handle(_connection, fact);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Object getCount(final Continuation<? super Integer> $completion) {
    // COUNT(*) gives exactly one row even on an empty table, so an empty table returns 0 from that
    // row.
    final String _sql = "SELECT COUNT(*) FROM profile_facts";
    // A read-only connection without a transaction is enough, because this is a single SELECT.
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _result;
        // The else branch only runs if step finds no row, and it still returns 0, so the caller
        // always gets a number.
        if (_stmt.step()) {
          // COUNT comes back as a long and is narrowed to int; the count is expected to fit in an
          // int.
          _result = (int) (_stmt.getLong(0));
        } else {
          _result = 0;
        }
        return _result;
      } finally {
        // Closing in finally releases the prepared statement even when step or the mapping throws;
        // the connection is handed back by DBUtil, not here.
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Object getByPredicateForDedup(final String predicate,
      final Continuation<? super List<ProfileFact>> $completion) {
    // Matches the predicate exactly and applies no status or sensitivity filter, so the dedup
    // check sees every stored fact with that predicate, including rejected, superseded and secret
    // ones.
    final String _sql = "SELECT * FROM profile_facts WHERE predicate = ?";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Placeholder indexes in SQLite start at 1.
        int _argIndex = 1;
        _stmt.bindText(_argIndex, predicate);
        // The index of each column is resolved by name once, before the loop, so the code does not
        // depend on the column order of SELECT *; if a column is renamed or missing,
        // getColumnIndexOrThrow throws here instead of reading the wrong column.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfSubject = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "subject");
        final int _columnIndexOfPredicate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "predicate");
        final int _columnIndexOfValueJson = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "valueJson");
        final int _columnIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "status");
        final int _columnIndexOfConfidence = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "confidence");
        final int _columnIndexOfSalience = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "salience");
        final int _columnIndexOfSensitivity = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sensitivity");
        final int _columnIndexOfSourceEventIds = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sourceEventIds");
        final int _columnIndexOfRetentionPolicy = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "retentionPolicy");
        final int _columnIndexOfExpiresAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "expiresAt");
        final int _columnIndexOfSupersedesFactId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "supersedesFactId");
        final int _columnIndexOfTurnId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "turnId");
        final int _columnIndexOfCreatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createdAt");
        final int _columnIndexOfUpdatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updatedAt");
        // The list starts empty, so a predicate with no stored facts gives an empty list, never
        // null.
        final List<ProfileFact> _result = new ArrayList<ProfileFact>();
        // Each step moves to the next matching row and returns false after the last one, which
        // ends the loop.
        while (_stmt.step()) {
          final ProfileFact _item;
          final String _tmpId;
          _tmpId = _stmt.getText(_columnIndexOfId);
          final String _tmpSubject;
          _tmpSubject = _stmt.getText(_columnIndexOfSubject);
          final String _tmpPredicate;
          _tmpPredicate = _stmt.getText(_columnIndexOfPredicate);
          final String _tmpValueJson;
          _tmpValueJson = _stmt.getText(_columnIndexOfValueJson);
          final String _tmpStatus;
          _tmpStatus = _stmt.getText(_columnIndexOfStatus);
          final float _tmpConfidence;
          // Confidence is read as a double and narrowed to float, the reverse of the widening done
          // in the insert and update adapters.
          _tmpConfidence = (float) (_stmt.getDouble(_columnIndexOfConfidence));
          final int _tmpSalience;
          // Salience is stored as an integer column and read as a long; the cast to int keeps only
          // the low 32 bits, so stored values are expected to fit in an int.
          _tmpSalience = (int) (_stmt.getLong(_columnIndexOfSalience));
          final String _tmpSensitivity;
          _tmpSensitivity = _stmt.getText(_columnIndexOfSensitivity);
          final String _tmpSourceEventIds;
          _tmpSourceEventIds = _stmt.getText(_columnIndexOfSourceEventIds);
          final String _tmpRetentionPolicy;
          _tmpRetentionPolicy = _stmt.getText(_columnIndexOfRetentionPolicy);
          final Long _tmpExpiresAt;
          // The isNull check is needed because getLong on a NULL column gives 0, which would turn
          // a missing expiry into time zero.
          if (_stmt.isNull(_columnIndexOfExpiresAt)) {
            _tmpExpiresAt = null;
          } else {
            _tmpExpiresAt = _stmt.getLong(_columnIndexOfExpiresAt);
          }
          final String _tmpSupersedesFactId;
          // supersedesFactId is nullable, so NULL is kept as null here instead of being read as
          // text.
          if (_stmt.isNull(_columnIndexOfSupersedesFactId)) {
            _tmpSupersedesFactId = null;
          } else {
            _tmpSupersedesFactId = _stmt.getText(_columnIndexOfSupersedesFactId);
          }
          final String _tmpTurnId;
          // turnId is nullable in the same way.
          if (_stmt.isNull(_columnIndexOfTurnId)) {
            _tmpTurnId = null;
          } else {
            _tmpTurnId = _stmt.getText(_columnIndexOfTurnId);
          }
          final long _tmpCreatedAt;
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt);
          final long _tmpUpdatedAt;
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt);
          // The arguments follow the column order used by both adapters and must match the order
          // of the ProfileFact constructor parameters.
          _item = new ProfileFact(_tmpId,_tmpSubject,_tmpPredicate,_tmpValueJson,_tmpStatus,_tmpConfidence,_tmpSalience,_tmpSensitivity,_tmpSourceEventIds,_tmpRetentionPolicy,_tmpExpiresAt,_tmpSupersedesFactId,_tmpTurnId,_tmpCreatedAt,_tmpUpdatedAt);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Object getById(final String id, final Continuation<? super ProfileFact> $completion) {
    // Looks up a single fact by its id; no status or sensitivity filter is applied.
    final String _sql = "SELECT * FROM profile_facts WHERE id = ?";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindText(_argIndex, id);
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfSubject = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "subject");
        final int _columnIndexOfPredicate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "predicate");
        final int _columnIndexOfValueJson = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "valueJson");
        final int _columnIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "status");
        final int _columnIndexOfConfidence = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "confidence");
        final int _columnIndexOfSalience = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "salience");
        final int _columnIndexOfSensitivity = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sensitivity");
        final int _columnIndexOfSourceEventIds = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sourceEventIds");
        final int _columnIndexOfRetentionPolicy = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "retentionPolicy");
        final int _columnIndexOfExpiresAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "expiresAt");
        final int _columnIndexOfSupersedesFactId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "supersedesFactId");
        final int _columnIndexOfTurnId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "turnId");
        final int _columnIndexOfCreatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createdAt");
        final int _columnIndexOfUpdatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updatedAt");
        final ProfileFact _result;
        // Only the first row that step returns is mapped; any later rows are ignored.
        if (_stmt.step()) {
          final String _tmpId;
          _tmpId = _stmt.getText(_columnIndexOfId);
          final String _tmpSubject;
          _tmpSubject = _stmt.getText(_columnIndexOfSubject);
          final String _tmpPredicate;
          _tmpPredicate = _stmt.getText(_columnIndexOfPredicate);
          final String _tmpValueJson;
          _tmpValueJson = _stmt.getText(_columnIndexOfValueJson);
          final String _tmpStatus;
          _tmpStatus = _stmt.getText(_columnIndexOfStatus);
          final float _tmpConfidence;
          _tmpConfidence = (float) (_stmt.getDouble(_columnIndexOfConfidence));
          final int _tmpSalience;
          _tmpSalience = (int) (_stmt.getLong(_columnIndexOfSalience));
          final String _tmpSensitivity;
          _tmpSensitivity = _stmt.getText(_columnIndexOfSensitivity);
          final String _tmpSourceEventIds;
          _tmpSourceEventIds = _stmt.getText(_columnIndexOfSourceEventIds);
          final String _tmpRetentionPolicy;
          _tmpRetentionPolicy = _stmt.getText(_columnIndexOfRetentionPolicy);
          final Long _tmpExpiresAt;
          if (_stmt.isNull(_columnIndexOfExpiresAt)) {
            _tmpExpiresAt = null;
          } else {
            _tmpExpiresAt = _stmt.getLong(_columnIndexOfExpiresAt);
          }
          final String _tmpSupersedesFactId;
          if (_stmt.isNull(_columnIndexOfSupersedesFactId)) {
            _tmpSupersedesFactId = null;
          } else {
            _tmpSupersedesFactId = _stmt.getText(_columnIndexOfSupersedesFactId);
          }
          final String _tmpTurnId;
          if (_stmt.isNull(_columnIndexOfTurnId)) {
            _tmpTurnId = null;
          } else {
            _tmpTurnId = _stmt.getText(_columnIndexOfTurnId);
          }
          final long _tmpCreatedAt;
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt);
          final long _tmpUpdatedAt;
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt);
          _result = new ProfileFact(_tmpId,_tmpSubject,_tmpPredicate,_tmpValueJson,_tmpStatus,_tmpConfidence,_tmpSalience,_tmpSensitivity,_tmpSourceEventIds,_tmpRetentionPolicy,_tmpExpiresAt,_tmpSupersedesFactId,_tmpTurnId,_tmpCreatedAt,_tmpUpdatedAt);
        } else {
          // When no row has this id the method returns null, so the caller has to handle a missing
          // fact.
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Object getExpired(final long currentTime,
      final Continuation<? super List<ProfileFact>> $completion) {
    // Delegates to the static runGetExpired, so the same query can also run on a connection that a
    // caller already holds.
    return DBUtil.performSuspending(__db, true, false, _c -> runGetExpired(currentTime, _c), $completion);
  }

  // The caller owns the connection: this method closes only its own statement, and it runs no
  // transaction of its own.
  public static List<ProfileFact> runGetExpired(final long currentTime, final SQLiteConnection _connection) {
    // Selects only facts with retentionPolicy 'ttl' and a non-null expiry at or before
    // currentTime. For example, with currentTime 1000, a fact expiring at 1000 is returned and one
    // expiring at 1001 is not.
    final String _sql = "SELECT * FROM profile_facts WHERE retentionPolicy = 'ttl' AND expiresAt IS NOT NULL AND expiresAt <= ?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // currentTime has to use the same time unit as the stored expiresAt values, because the
        // comparison is done on the raw numbers.
        _stmt.bindLong(_argIndex, currentTime);
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfSubject = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "subject");
        final int _columnIndexOfPredicate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "predicate");
        final int _columnIndexOfValueJson = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "valueJson");
        final int _columnIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "status");
        final int _columnIndexOfConfidence = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "confidence");
        final int _columnIndexOfSalience = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "salience");
        final int _columnIndexOfSensitivity = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sensitivity");
        final int _columnIndexOfSourceEventIds = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sourceEventIds");
        final int _columnIndexOfRetentionPolicy = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "retentionPolicy");
        final int _columnIndexOfExpiresAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "expiresAt");
        final int _columnIndexOfSupersedesFactId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "supersedesFactId");
        final int _columnIndexOfTurnId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "turnId");
        final int _columnIndexOfCreatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createdAt");
        final int _columnIndexOfUpdatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updatedAt");
        final List<ProfileFact> _result = new ArrayList<ProfileFact>();
        // The rows are only read here; nothing is deleted, so removing expired facts is left to
        // the caller.
        while (_stmt.step()) {
          final ProfileFact _item;
          final String _tmpId;
          _tmpId = _stmt.getText(_columnIndexOfId);
          final String _tmpSubject;
          _tmpSubject = _stmt.getText(_columnIndexOfSubject);
          final String _tmpPredicate;
          _tmpPredicate = _stmt.getText(_columnIndexOfPredicate);
          final String _tmpValueJson;
          _tmpValueJson = _stmt.getText(_columnIndexOfValueJson);
          final String _tmpStatus;
          _tmpStatus = _stmt.getText(_columnIndexOfStatus);
          final float _tmpConfidence;
          _tmpConfidence = (float) (_stmt.getDouble(_columnIndexOfConfidence));
          final int _tmpSalience;
          _tmpSalience = (int) (_stmt.getLong(_columnIndexOfSalience));
          final String _tmpSensitivity;
          _tmpSensitivity = _stmt.getText(_columnIndexOfSensitivity);
          final String _tmpSourceEventIds;
          _tmpSourceEventIds = _stmt.getText(_columnIndexOfSourceEventIds);
          final String _tmpRetentionPolicy;
          _tmpRetentionPolicy = _stmt.getText(_columnIndexOfRetentionPolicy);
          final Long _tmpExpiresAt;
          if (_stmt.isNull(_columnIndexOfExpiresAt)) {
            _tmpExpiresAt = null;
          } else {
            _tmpExpiresAt = _stmt.getLong(_columnIndexOfExpiresAt);
          }
          final String _tmpSupersedesFactId;
          if (_stmt.isNull(_columnIndexOfSupersedesFactId)) {
            _tmpSupersedesFactId = null;
          } else {
            _tmpSupersedesFactId = _stmt.getText(_columnIndexOfSupersedesFactId);
          }
          final String _tmpTurnId;
          if (_stmt.isNull(_columnIndexOfTurnId)) {
            _tmpTurnId = null;
          } else {
            _tmpTurnId = _stmt.getText(_columnIndexOfTurnId);
          }
          final long _tmpCreatedAt;
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt);
          final long _tmpUpdatedAt;
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt);
          _item = new ProfileFact(_tmpId,_tmpSubject,_tmpPredicate,_tmpValueJson,_tmpStatus,_tmpConfidence,_tmpSalience,_tmpSensitivity,_tmpSourceEventIds,_tmpRetentionPolicy,_tmpExpiresAt,_tmpSupersedesFactId,_tmpTurnId,_tmpCreatedAt,_tmpUpdatedAt);
          // Rows come back in the order SQLite returns them, because this query has no ORDER BY.
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
  }

  @Override
  public Object recallCandidatesSince(final long since,
      final Continuation<? super List<ProfileFact>> $completion) {
    // Delegates to the static runRecallCandidatesSince, so the query can also run on a connection
    // the caller already holds.
    return DBUtil.performSuspending(__db, true, false, _c -> runRecallCandidatesSince(since, _c), $completion);
  }

  // As with runGetExpired, only the statement is closed here, and the connection stays with the
  // caller.
  public static List<ProfileFact> runRecallCandidatesSince(final long since, final SQLiteConnection _connection) {
    // Leaves out secret, REJECTED and SUPERSEDED facts and keeps rows created at or after since,
    // newest first. For example, with since 500, rows created at 800 and 500 come back in that
    // order and a row created at 499 is left out.
    final String _sql = "SELECT * FROM profile_facts WHERE sensitivity != 'secret' AND status != 'REJECTED' AND status != 'SUPERSEDED' AND createdAt >= ? ORDER BY createdAt DESC";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // since is compared with createdAt in its stored unit.
        _stmt.bindLong(_argIndex, since);
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfSubject = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "subject");
        final int _columnIndexOfPredicate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "predicate");
        final int _columnIndexOfValueJson = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "valueJson");
        final int _columnIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "status");
        final int _columnIndexOfConfidence = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "confidence");
        final int _columnIndexOfSalience = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "salience");
        final int _columnIndexOfSensitivity = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sensitivity");
        final int _columnIndexOfSourceEventIds = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sourceEventIds");
        final int _columnIndexOfRetentionPolicy = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "retentionPolicy");
        final int _columnIndexOfExpiresAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "expiresAt");
        final int _columnIndexOfSupersedesFactId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "supersedesFactId");
        final int _columnIndexOfTurnId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "turnId");
        final int _columnIndexOfCreatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createdAt");
        final int _columnIndexOfUpdatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updatedAt");
        final List<ProfileFact> _result = new ArrayList<ProfileFact>();
        while (_stmt.step()) {
          final ProfileFact _item;
          final String _tmpId;
          _tmpId = _stmt.getText(_columnIndexOfId);
          final String _tmpSubject;
          _tmpSubject = _stmt.getText(_columnIndexOfSubject);
          final String _tmpPredicate;
          _tmpPredicate = _stmt.getText(_columnIndexOfPredicate);
          final String _tmpValueJson;
          _tmpValueJson = _stmt.getText(_columnIndexOfValueJson);
          final String _tmpStatus;
          _tmpStatus = _stmt.getText(_columnIndexOfStatus);
          final float _tmpConfidence;
          _tmpConfidence = (float) (_stmt.getDouble(_columnIndexOfConfidence));
          final int _tmpSalience;
          _tmpSalience = (int) (_stmt.getLong(_columnIndexOfSalience));
          final String _tmpSensitivity;
          _tmpSensitivity = _stmt.getText(_columnIndexOfSensitivity);
          final String _tmpSourceEventIds;
          _tmpSourceEventIds = _stmt.getText(_columnIndexOfSourceEventIds);
          final String _tmpRetentionPolicy;
          _tmpRetentionPolicy = _stmt.getText(_columnIndexOfRetentionPolicy);
          final Long _tmpExpiresAt;
          if (_stmt.isNull(_columnIndexOfExpiresAt)) {
            _tmpExpiresAt = null;
          } else {
            _tmpExpiresAt = _stmt.getLong(_columnIndexOfExpiresAt);
          }
          final String _tmpSupersedesFactId;
          if (_stmt.isNull(_columnIndexOfSupersedesFactId)) {
            _tmpSupersedesFactId = null;
          } else {
            _tmpSupersedesFactId = _stmt.getText(_columnIndexOfSupersedesFactId);
          }
          final String _tmpTurnId;
          if (_stmt.isNull(_columnIndexOfTurnId)) {
            _tmpTurnId = null;
          } else {
            _tmpTurnId = _stmt.getText(_columnIndexOfTurnId);
          }
          final long _tmpCreatedAt;
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt);
          final long _tmpUpdatedAt;
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt);
          _item = new ProfileFact(_tmpId,_tmpSubject,_tmpPredicate,_tmpValueJson,_tmpStatus,_tmpConfidence,_tmpSalience,_tmpSensitivity,_tmpSourceEventIds,_tmpRetentionPolicy,_tmpExpiresAt,_tmpSupersedesFactId,_tmpTurnId,_tmpCreatedAt,_tmpUpdatedAt);
          // Every row that passes the filter is collected; this query sets no limit on the number
          // of rows.
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
  }

  @Override
  public Object recallCandidatesAll(final Continuation<? super List<ProfileFact>> $completion) {
    // Same filter as recallCandidatesSince but without the time bound, so it returns every
    // recallable fact, newest first.
    final String _sql = "SELECT * FROM profile_facts WHERE sensitivity != 'secret' AND status != 'REJECTED' AND status != 'SUPERSEDED' ORDER BY createdAt DESC";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfSubject = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "subject");
        final int _columnIndexOfPredicate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "predicate");
        final int _columnIndexOfValueJson = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "valueJson");
        final int _columnIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "status");
        final int _columnIndexOfConfidence = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "confidence");
        final int _columnIndexOfSalience = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "salience");
        final int _columnIndexOfSensitivity = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sensitivity");
        final int _columnIndexOfSourceEventIds = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sourceEventIds");
        final int _columnIndexOfRetentionPolicy = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "retentionPolicy");
        final int _columnIndexOfExpiresAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "expiresAt");
        final int _columnIndexOfSupersedesFactId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "supersedesFactId");
        final int _columnIndexOfTurnId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "turnId");
        final int _columnIndexOfCreatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createdAt");
        final int _columnIndexOfUpdatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updatedAt");
        final List<ProfileFact> _result = new ArrayList<ProfileFact>();
        // With no placeholders there is nothing to bind, so the column lookup and row loop start
        // right away.
        while (_stmt.step()) {
          final ProfileFact _item;
          final String _tmpId;
          _tmpId = _stmt.getText(_columnIndexOfId);
          final String _tmpSubject;
          _tmpSubject = _stmt.getText(_columnIndexOfSubject);
          final String _tmpPredicate;
          _tmpPredicate = _stmt.getText(_columnIndexOfPredicate);
          final String _tmpValueJson;
          _tmpValueJson = _stmt.getText(_columnIndexOfValueJson);
          final String _tmpStatus;
          _tmpStatus = _stmt.getText(_columnIndexOfStatus);
          final float _tmpConfidence;
          _tmpConfidence = (float) (_stmt.getDouble(_columnIndexOfConfidence));
          final int _tmpSalience;
          _tmpSalience = (int) (_stmt.getLong(_columnIndexOfSalience));
          final String _tmpSensitivity;
          _tmpSensitivity = _stmt.getText(_columnIndexOfSensitivity);
          final String _tmpSourceEventIds;
          _tmpSourceEventIds = _stmt.getText(_columnIndexOfSourceEventIds);
          final String _tmpRetentionPolicy;
          _tmpRetentionPolicy = _stmt.getText(_columnIndexOfRetentionPolicy);
          final Long _tmpExpiresAt;
          if (_stmt.isNull(_columnIndexOfExpiresAt)) {
            _tmpExpiresAt = null;
          } else {
            _tmpExpiresAt = _stmt.getLong(_columnIndexOfExpiresAt);
          }
          final String _tmpSupersedesFactId;
          if (_stmt.isNull(_columnIndexOfSupersedesFactId)) {
            _tmpSupersedesFactId = null;
          } else {
            _tmpSupersedesFactId = _stmt.getText(_columnIndexOfSupersedesFactId);
          }
          final String _tmpTurnId;
          if (_stmt.isNull(_columnIndexOfTurnId)) {
            _tmpTurnId = null;
          } else {
            _tmpTurnId = _stmt.getText(_columnIndexOfTurnId);
          }
          final long _tmpCreatedAt;
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt);
          final long _tmpUpdatedAt;
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt);
          _item = new ProfileFact(_tmpId,_tmpSubject,_tmpPredicate,_tmpValueJson,_tmpStatus,_tmpConfidence,_tmpSalience,_tmpSensitivity,_tmpSourceEventIds,_tmpRetentionPolicy,_tmpExpiresAt,_tmpSupersedesFactId,_tmpTurnId,_tmpCreatedAt,_tmpUpdatedAt);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Object recallByPredicates(final List<String> predicates, final boolean includeImplied,
      final Continuation<? super List<ProfileFact>> $completion) {
    // The SQL is built on each call because the number of IN placeholders depends on the size of
    // the list. With two predicates the text becomes IN (?,?) followed by (? AND status =
    // 'IMPLIED_ACTIVE'), which makes three placeholders.
    final StringBuilder _stringBuilder = new StringBuilder();
    _stringBuilder.append("SELECT * FROM profile_facts WHERE predicate IN (");
    final int _inputSize = predicates.size();
    // appendPlaceholders writes one ? per predicate, separated by commas. With an empty list it
    // writes nothing, and the resulting IN () matches no row in SQLite, so the method returns an
    // empty list.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    // USER_STATED facts always qualify, and IMPLIED_ACTIVE facts qualify only when the flag bound
    // below is 1.
    _stringBuilder.append(") AND sensitivity != 'secret' AND (status = 'USER_STATED' OR (");
    _stringBuilder.append("?");
    // Higher salience comes first, and confidence breaks ties between facts with equal salience.
    _stringBuilder.append(" AND status = 'IMPLIED_ACTIVE')) ORDER BY salience DESC, confidence DESC");
    final String _sql = _stringBuilder.toString();
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // The predicates take placeholders 1 to n in the order of the list.
        for (String _item : predicates) {
          _stmt.bindText(_argIndex, _item);
          _argIndex++;
        }
        // The flag placeholder comes after all the predicates, so with two predicates it is
        // placeholder 3.
        _argIndex = 1 + _inputSize;
        // SQLite has no boolean type, so the flag is bound as 1 or 0. A 0 makes the IMPLIED_ACTIVE
        // branch false, and only USER_STATED rows remain.
        final int _tmp = includeImplied ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp);
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfSubject = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "subject");
        final int _columnIndexOfPredicate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "predicate");
        final int _columnIndexOfValueJson = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "valueJson");
        final int _columnIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "status");
        final int _columnIndexOfConfidence = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "confidence");
        final int _columnIndexOfSalience = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "salience");
        final int _columnIndexOfSensitivity = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sensitivity");
        final int _columnIndexOfSourceEventIds = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sourceEventIds");
        final int _columnIndexOfRetentionPolicy = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "retentionPolicy");
        final int _columnIndexOfExpiresAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "expiresAt");
        final int _columnIndexOfSupersedesFactId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "supersedesFactId");
        final int _columnIndexOfTurnId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "turnId");
        final int _columnIndexOfCreatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createdAt");
        final int _columnIndexOfUpdatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updatedAt");
        final List<ProfileFact> _result = new ArrayList<ProfileFact>();
        // The mapping follows the same column handling as the other queries; only the filter and
        // the ordering differ here.
        while (_stmt.step()) {
          final ProfileFact _item_1;
          final String _tmpId;
          _tmpId = _stmt.getText(_columnIndexOfId);
          final String _tmpSubject;
          _tmpSubject = _stmt.getText(_columnIndexOfSubject);
          final String _tmpPredicate;
          _tmpPredicate = _stmt.getText(_columnIndexOfPredicate);
          final String _tmpValueJson;
          _tmpValueJson = _stmt.getText(_columnIndexOfValueJson);
          final String _tmpStatus;
          _tmpStatus = _stmt.getText(_columnIndexOfStatus);
          final float _tmpConfidence;
          _tmpConfidence = (float) (_stmt.getDouble(_columnIndexOfConfidence));
          final int _tmpSalience;
          _tmpSalience = (int) (_stmt.getLong(_columnIndexOfSalience));
          final String _tmpSensitivity;
          _tmpSensitivity = _stmt.getText(_columnIndexOfSensitivity);
          final String _tmpSourceEventIds;
          _tmpSourceEventIds = _stmt.getText(_columnIndexOfSourceEventIds);
          final String _tmpRetentionPolicy;
          _tmpRetentionPolicy = _stmt.getText(_columnIndexOfRetentionPolicy);
          final Long _tmpExpiresAt;
          if (_stmt.isNull(_columnIndexOfExpiresAt)) {
            _tmpExpiresAt = null;
          } else {
            _tmpExpiresAt = _stmt.getLong(_columnIndexOfExpiresAt);
          }
          final String _tmpSupersedesFactId;
          if (_stmt.isNull(_columnIndexOfSupersedesFactId)) {
            _tmpSupersedesFactId = null;
          } else {
            _tmpSupersedesFactId = _stmt.getText(_columnIndexOfSupersedesFactId);
          }
          final String _tmpTurnId;
          if (_stmt.isNull(_columnIndexOfTurnId)) {
            _tmpTurnId = null;
          } else {
            _tmpTurnId = _stmt.getText(_columnIndexOfTurnId);
          }
          final long _tmpCreatedAt;
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt);
          final long _tmpUpdatedAt;
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt);
          _item_1 = new ProfileFact(_tmpId,_tmpSubject,_tmpPredicate,_tmpValueJson,_tmpStatus,_tmpConfidence,_tmpSalience,_tmpSensitivity,_tmpSourceEventIds,_tmpRetentionPolicy,_tmpExpiresAt,_tmpSupersedesFactId,_tmpTurnId,_tmpCreatedAt,_tmpUpdatedAt);
          _result.add(_item_1);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Object recallAll(final boolean includeImplied, final int limit,
      final Continuation<? super List<ProfileFact>> $completion) {
    // Same status rule as recallByPredicates without a predicate filter, capped by LIMIT. For
    // example, includeImplied false with limit 5 gives at most five USER_STATED facts, highest
    // salience first.
    final String _sql = "SELECT * FROM profile_facts WHERE sensitivity != 'secret' AND (status = 'USER_STATED' OR (? AND status = 'IMPLIED_ACTIVE')) ORDER BY salience DESC, confidence DESC LIMIT ?";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        final int _tmp = includeImplied ? 1 : 0;
        // The flag takes placeholder 1 because it comes before the LIMIT placeholder in the SQL
        // text.
        _stmt.bindLong(_argIndex, _tmp);
        _argIndex = 2;
        // The limit takes placeholder 2. In SQLite a negative LIMIT means no upper bound, and 0
        // returns no rows.
        _stmt.bindLong(_argIndex, limit);
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfSubject = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "subject");
        final int _columnIndexOfPredicate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "predicate");
        final int _columnIndexOfValueJson = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "valueJson");
        final int _columnIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "status");
        final int _columnIndexOfConfidence = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "confidence");
        final int _columnIndexOfSalience = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "salience");
        final int _columnIndexOfSensitivity = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sensitivity");
        final int _columnIndexOfSourceEventIds = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sourceEventIds");
        final int _columnIndexOfRetentionPolicy = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "retentionPolicy");
        final int _columnIndexOfExpiresAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "expiresAt");
        final int _columnIndexOfSupersedesFactId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "supersedesFactId");
        final int _columnIndexOfTurnId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "turnId");
        final int _columnIndexOfCreatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createdAt");
        final int _columnIndexOfUpdatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updatedAt");
        final List<ProfileFact> _result = new ArrayList<ProfileFact>();
        while (_stmt.step()) {
          final ProfileFact _item;
          final String _tmpId;
          _tmpId = _stmt.getText(_columnIndexOfId);
          final String _tmpSubject;
          _tmpSubject = _stmt.getText(_columnIndexOfSubject);
          final String _tmpPredicate;
          _tmpPredicate = _stmt.getText(_columnIndexOfPredicate);
          final String _tmpValueJson;
          _tmpValueJson = _stmt.getText(_columnIndexOfValueJson);
          final String _tmpStatus;
          _tmpStatus = _stmt.getText(_columnIndexOfStatus);
          final float _tmpConfidence;
          _tmpConfidence = (float) (_stmt.getDouble(_columnIndexOfConfidence));
          final int _tmpSalience;
          _tmpSalience = (int) (_stmt.getLong(_columnIndexOfSalience));
          final String _tmpSensitivity;
          _tmpSensitivity = _stmt.getText(_columnIndexOfSensitivity);
          final String _tmpSourceEventIds;
          _tmpSourceEventIds = _stmt.getText(_columnIndexOfSourceEventIds);
          final String _tmpRetentionPolicy;
          _tmpRetentionPolicy = _stmt.getText(_columnIndexOfRetentionPolicy);
          final Long _tmpExpiresAt;
          if (_stmt.isNull(_columnIndexOfExpiresAt)) {
            _tmpExpiresAt = null;
          } else {
            _tmpExpiresAt = _stmt.getLong(_columnIndexOfExpiresAt);
          }
          final String _tmpSupersedesFactId;
          if (_stmt.isNull(_columnIndexOfSupersedesFactId)) {
            _tmpSupersedesFactId = null;
          } else {
            _tmpSupersedesFactId = _stmt.getText(_columnIndexOfSupersedesFactId);
          }
          final String _tmpTurnId;
          if (_stmt.isNull(_columnIndexOfTurnId)) {
            _tmpTurnId = null;
          } else {
            _tmpTurnId = _stmt.getText(_columnIndexOfTurnId);
          }
          final long _tmpCreatedAt;
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt);
          final long _tmpUpdatedAt;
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt);
          _item = new ProfileFact(_tmpId,_tmpSubject,_tmpPredicate,_tmpValueJson,_tmpStatus,_tmpConfidence,_tmpSalience,_tmpSensitivity,_tmpSourceEventIds,_tmpRetentionPolicy,_tmpExpiresAt,_tmpSupersedesFactId,_tmpTurnId,_tmpCreatedAt,_tmpUpdatedAt);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Object correctFact(final String id, final String valueJson, final String status,
      final long updatedAt, final Continuation<? super Unit> $completion) {
    // Rewrites only valueJson, status and updatedAt and leaves subject, predicate, confidence and
    // the other columns as they were. An id that is not stored changes no rows.
    final String _sql = "UPDATE profile_facts SET valueJson = ?, status = ?, updatedAt = ? WHERE id = ?";
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Placeholders follow their order in the SQL text: the three SET values first, then the id
        // for WHERE at position 4.
        int _argIndex = 1;
        _stmt.bindText(_argIndex, valueJson);
        _argIndex = 2;
        _stmt.bindText(_argIndex, status);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, updatedAt);
        _argIndex = 4;
        _stmt.bindText(_argIndex, id);
        // A single step runs the UPDATE. The number of changed rows is not read, so a missing id
        // cannot be detected from this call.
        _stmt.step();
      } finally {
        _stmt.close();
      }
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Object updateStatus(final String id, final String status, final long updatedAt,
      final Continuation<? super Unit> $completion) {
    // Changes the status and stamps updatedAt for one fact, leaving its value and scores as they
    // were.
    final String _sql = "UPDATE profile_facts SET status = ?, updatedAt = ? WHERE id = ?";
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindText(_argIndex, status);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, updatedAt);
        _argIndex = 3;
        // The id goes last because its placeholder comes after the SET values in the SQL text.
        _stmt.bindText(_argIndex, id);
        _stmt.step();
      } finally {
        _stmt.close();
      }
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Object updateSalience(final String id, final int salience, final long updatedAt,
      final Continuation<? super Unit> $completion) {
    // Sets a new salience and stamps updatedAt, which changes where this fact falls in the
    // salience-ordered recall and management lists.
    final String _sql = "UPDATE profile_facts SET salience = ?, updatedAt = ? WHERE id = ?";
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // Salience is an int widened to long for binding, so any int value is stored exactly.
        _stmt.bindLong(_argIndex, salience);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, updatedAt);
        _argIndex = 3;
        _stmt.bindText(_argIndex, id);
        _stmt.step();
      } finally {
        _stmt.close();
      }
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Object deleteById(final String id, final Continuation<? super Unit> $completion) {
    // Deletes at most the rows with this id; an unknown id does nothing and raises no error.
    final String _sql = "DELETE FROM profile_facts WHERE id = ?";
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindText(_argIndex, id);
        _stmt.step();
      } finally {
        _stmt.close();
      }
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Object deleteByTurnId(final String turnId, final Continuation<? super Unit> $completion) {
    // Removes every fact recorded with this turnId, which can be several rows. Rows whose turnId
    // is NULL never match, because = never evaluates to true against NULL in SQL.
    final String _sql = "DELETE FROM profile_facts WHERE turnId = ?";
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindText(_argIndex, turnId);
        _stmt.step();
      } finally {
        _stmt.close();
      }
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Object getAllForManagement(final Continuation<? super List<ProfileFact>> $completion) {
    // Returns every row with no sensitivity or status filter, including secret, rejected and
    // superseded facts. Rows are sorted by salience, and among equal salience the most recently
    // updated comes first.
    final String _sql = "SELECT * FROM profile_facts ORDER BY salience DESC, updatedAt DESC";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfSubject = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "subject");
        final int _columnIndexOfPredicate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "predicate");
        final int _columnIndexOfValueJson = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "valueJson");
        final int _columnIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "status");
        final int _columnIndexOfConfidence = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "confidence");
        final int _columnIndexOfSalience = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "salience");
        final int _columnIndexOfSensitivity = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sensitivity");
        final int _columnIndexOfSourceEventIds = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sourceEventIds");
        final int _columnIndexOfRetentionPolicy = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "retentionPolicy");
        final int _columnIndexOfExpiresAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "expiresAt");
        final int _columnIndexOfSupersedesFactId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "supersedesFactId");
        final int _columnIndexOfTurnId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "turnId");
        final int _columnIndexOfCreatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createdAt");
        final int _columnIndexOfUpdatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updatedAt");
        final List<ProfileFact> _result = new ArrayList<ProfileFact>();
        // An empty table gives an empty list.
        while (_stmt.step()) {
          final ProfileFact _item;
          final String _tmpId;
          _tmpId = _stmt.getText(_columnIndexOfId);
          final String _tmpSubject;
          _tmpSubject = _stmt.getText(_columnIndexOfSubject);
          final String _tmpPredicate;
          _tmpPredicate = _stmt.getText(_columnIndexOfPredicate);
          final String _tmpValueJson;
          _tmpValueJson = _stmt.getText(_columnIndexOfValueJson);
          final String _tmpStatus;
          _tmpStatus = _stmt.getText(_columnIndexOfStatus);
          final float _tmpConfidence;
          _tmpConfidence = (float) (_stmt.getDouble(_columnIndexOfConfidence));
          final int _tmpSalience;
          _tmpSalience = (int) (_stmt.getLong(_columnIndexOfSalience));
          final String _tmpSensitivity;
          _tmpSensitivity = _stmt.getText(_columnIndexOfSensitivity);
          final String _tmpSourceEventIds;
          _tmpSourceEventIds = _stmt.getText(_columnIndexOfSourceEventIds);
          final String _tmpRetentionPolicy;
          _tmpRetentionPolicy = _stmt.getText(_columnIndexOfRetentionPolicy);
          final Long _tmpExpiresAt;
          if (_stmt.isNull(_columnIndexOfExpiresAt)) {
            _tmpExpiresAt = null;
          } else {
            _tmpExpiresAt = _stmt.getLong(_columnIndexOfExpiresAt);
          }
          final String _tmpSupersedesFactId;
          if (_stmt.isNull(_columnIndexOfSupersedesFactId)) {
            _tmpSupersedesFactId = null;
          } else {
            _tmpSupersedesFactId = _stmt.getText(_columnIndexOfSupersedesFactId);
          }
          final String _tmpTurnId;
          if (_stmt.isNull(_columnIndexOfTurnId)) {
            _tmpTurnId = null;
          } else {
            _tmpTurnId = _stmt.getText(_columnIndexOfTurnId);
          }
          final long _tmpCreatedAt;
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt);
          final long _tmpUpdatedAt;
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt);
          _item = new ProfileFact(_tmpId,_tmpSubject,_tmpPredicate,_tmpValueJson,_tmpStatus,_tmpConfidence,_tmpSalience,_tmpSensitivity,_tmpSourceEventIds,_tmpRetentionPolicy,_tmpExpiresAt,_tmpSupersedesFactId,_tmpTurnId,_tmpCreatedAt,_tmpUpdatedAt);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Its only instance is the static field above, because the constructor is private.
  public static final class Companion {
    private Companion() {
    }

    /**
     * Returns an empty list because every column maps directly to text, integer or real values, so
     * no type converters are needed.
     */
    public final List<KClass<?>> getRequiredConverters() {
      return Collections.emptyList();
    }
  }
}
