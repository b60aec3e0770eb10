/*
 * Stores and reads rows of the memory_feedback table through a Room database on behalf of the
 * MemoryFeedbackDao interface. Each public suspending method passes a lambda to
 * DBUtil.performSuspending, which runs it on a database connection; the flags mark the three
 * queries as read-only and run the insert and delete inside a transaction. The static body helpers
 * prepare a statement, bind arguments in placeholder order, read rows into MemoryFeedback objects
 * and close the statement in a finally block. Inserts reuse the single insert adapter built in the
 * constructor.
 */
package com.zaltetor.huibrain2.data;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.reflect.KClass;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import androidx.sqlite.SQLiteConnection;
import kotlin.jvm.internal.DefaultConstructorMarker;
import androidx.sqlite.SQLiteStatement;
import kotlin.Unit;

@SuppressWarnings("unchecked")
public final class MemoryFeedbackDao_Impl implements MemoryFeedbackDao {
  /**
   * Shared singleton whose null argument selects the public marker constructor, which simply
   * delegates to the private no-argument one.
   */
  public static final Companion Companion = new Companion(null);

  private final RoomDatabase __db;

  /**
   * Built once per DAO and reused by every insert; its bind step and its SQL must agree on the
   * same seven placeholders in the same order.
   */
  private final EntityInsertAdapter<MemoryFeedback> __insertAdapterOfMemoryFeedback;

  public MemoryFeedbackDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfMemoryFeedback = new EntityInsertAdapter<MemoryFeedback>() {
      @Override
      public void bind(@NonNull final SQLiteStatement connection,
          @NonNull final MemoryFeedback entity) {
        // Placeholder 1 feeds nullif(?, 0), so an id of 0 reaches the table as NULL while any
        // other id, say 5, is written as 5; reordering these binds would shift values into the
        // wrong columns.
        connection.bindLong(1, entity.getId());
        connection.bindText(2, entity.getFactId());
        connection.bindText(3, entity.getAction());
        // The nullable fields are checked first because bindLong and bindText take a value, so a
        // null must be sent explicitly with bindNull; factId and action are bound without a check.
        final Long _tmpSourceEventId = entity.getSourceEventId();
        if (_tmpSourceEventId == null) {
          connection.bindNull(4);
        } else {
          connection.bindLong(4, _tmpSourceEventId);
        }
        final String _tmpDetailJson = entity.getDetailJson();
        if (_tmpDetailJson == null) {
          connection.bindNull(5);
        } else {
          connection.bindText(5, _tmpDetailJson);
        }
        final String _tmpTurnId = entity.getTurnId();
        if (_tmpTurnId == null) {
          connection.bindNull(6);
        } else {
          connection.bindText(6, _tmpTurnId);
        }
        // createdAt is the column the three queries sort on, so its value decides where a row
        // appears in their results.
        connection.bindLong(7, entity.getCreatedAt());
      }

      @Override
      @NonNull
      public String createQuery() {
        // OR ABORT makes a constraint conflict fail this insert instead of replacing or skipping
        // the existing row.
        return "INSERT OR ABORT INTO `memory_feedback` (`id`,`factId`,`action`,`sourceEventId`,`detailJson`,`turnId`,`createdAt`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }
    };
  }

  @Override
  public Object insert(final MemoryFeedback feedback, final Continuation<? super Long> $completion) {
    // Runs as a write inside a transaction, and the suspending result is the row id that
    // insertAndReturnId reports for the new row.
    return DBUtil.performSuspending(__db, false, true, (_connection) -> insertBody(this, feedback, _connection), $completion);
  }

  @Override
  public Object deleteByTurnId(final String turnId, final Continuation<? super Unit> $completion) {
    final String _sql = "DELETE FROM memory_feedback WHERE turnId = ?";
    // Only the suspension marker or Unit comes back; the number of deleted rows is not reported,
    // so a turnId with no rows completes the same way as one with many.
    final Object _result = DBUtil.performSuspending(__db, false, true, (_connection) -> deleteByTurnIdBody(_sql, turnId, _connection), $completion);
    // Hand the suspension marker back to the caller; otherwise the delete has completed.
    if (_result == CoroutineSingletons.COROUTINE_SUSPENDED) {
      return _result;
    }
    return Unit.INSTANCE;
  }

  @Override
  public Object getByFact(final String factId,
      final Continuation<? super List<MemoryFeedback>> $completion) {
    final String _sql = "SELECT * FROM memory_feedback WHERE factId = ? ORDER BY createdAt ASC";
    // Read-only query returning matches oldest first by createdAt; a factId with no rows yields an
    // empty list.
    return DBUtil.performSuspending(__db, true, false, (_connection) -> getByFactBody(_sql, factId, _connection), $completion);
  }

  @Override
  public Object getRecent(final int limit,
      final Continuation<? super List<MemoryFeedback>> $completion) {
    final String _sql = "SELECT * FROM memory_feedback ORDER BY createdAt DESC LIMIT ?";
    // The limit is bound as an integer, so 3 returns at most the three newest rows and 0 returns
    // none; under SQLite rules a negative limit means no upper bound.
    return DBUtil.performSuspending(__db, true, false, (_connection) -> getRecentBody(_sql, limit, _connection), $completion);
  }

  @Override
  public Object getByAction(final String action, final int limit,
      final Continuation<? super List<MemoryFeedback>> $completion) {
    // The lambda delegates to runGetByAction, which is public and static, so code already holding
    // a connection can run the same query without going through performSuspending.
    return DBUtil.performSuspending(__db, true, false, _c -> runGetByAction(action, limit, _c), $completion);
  }

  public static List<MemoryFeedback> runGetByAction(final String action, final int limit, final SQLiteConnection _connection) {
    final String _sql = "SELECT * FROM memory_feedback WHERE action = ? ORDER BY createdAt DESC LIMIT ?";
    return getByActionBody(_sql, action, limit, _connection);
  }

  /**
   * Static and given the DAO explicitly so the lambda in insert can reach the adapter field
   * through it.
   */
  public static long insertBody(@NonNull final MemoryFeedbackDao_Impl this_,
      @NonNull final MemoryFeedback feedback, @NonNull final SQLiteConnection _connection) {
    return this_.__insertAdapterOfMemoryFeedback.insertAndReturnId(_connection, feedback);
  }

  @NonNull
  private static Unit deleteByTurnIdBody(@NonNull final String _sql, @NonNull final String turnId,
      @NonNull final SQLiteConnection _connection) {
    // A DELETE produces no result rows, so a single step runs it; the finally block closes the
    // statement even when binding or stepping throws.
    final SQLiteStatement _stmt = _connection.prepare(_sql);
    try {
      _stmt.bindText(1, turnId);
      _stmt.step();
      return Unit.INSTANCE;
    } finally {
      _stmt.close();
    }
  }

  @NonNull
  private static List<MemoryFeedback> getByFactBody(@NonNull final String _sql,
      @NonNull final String factId, @NonNull final SQLiteConnection _connection) {
    final SQLiteStatement _stmt = _connection.prepare(_sql);
    try {
      _stmt.bindText(1, factId);
      // Column positions are looked up by name once, before the loop, so the row mapping does not
      // depend on the column order that SELECT * returns; a missing column throws here before any
      // row is read.
      final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
      final int _columnIndexOfFactId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "factId");
      final int _columnIndexOfAction = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "action");
      final int _columnIndexOfSourceEventId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sourceEventId");
      final int _columnIndexOfDetailJson = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "detailJson");
      final int _columnIndexOfTurnId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "turnId");
      final int _columnIndexOfCreatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createdAt");
      final List<MemoryFeedback> _result = new ArrayList<MemoryFeedback>();
      // Each step moves to the next row and returns false after the last one, so a query with no
      // matches leaves the list empty rather than returning null.
      while (_stmt.step()) {
        final MemoryFeedback _item;
        final long _tmpId;
        _tmpId = _stmt.getLong(_columnIndexOfId);
        final String _tmpFactId;
        _tmpFactId = _stmt.getText(_columnIndexOfFactId);
        final String _tmpAction;
        _tmpAction = _stmt.getText(_columnIndexOfAction);
        final Long _tmpSourceEventId;
        // The null check has to come first, because reading a NULL column with getLong would give
        // 0 instead of a missing value.
        if (_stmt.isNull(_columnIndexOfSourceEventId)) {
          _tmpSourceEventId = null;
        } else {
          _tmpSourceEventId = _stmt.getLong(_columnIndexOfSourceEventId);
        }
        final String _tmpDetailJson;
        if (_stmt.isNull(_columnIndexOfDetailJson)) {
          _tmpDetailJson = null;
        } else {
          _tmpDetailJson = _stmt.getText(_columnIndexOfDetailJson);
        }
        final String _tmpTurnId;
        if (_stmt.isNull(_columnIndexOfTurnId)) {
          _tmpTurnId = null;
        } else {
          _tmpTurnId = _stmt.getText(_columnIndexOfTurnId);
        }
        final long _tmpCreatedAt;
        _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt);
        // Constructor arguments follow the same order as the table columns used by the insert
        // adapter.
        _item = new MemoryFeedback(_tmpId,_tmpFactId,_tmpAction,_tmpSourceEventId,_tmpDetailJson,_tmpTurnId,_tmpCreatedAt);
        _result.add(_item);
      }
      return _result;
    } finally {
      _stmt.close();
    }
  }

  @NonNull
  private static List<MemoryFeedback> getRecentBody(@NonNull final String _sql, final int limit,
      @NonNull final SQLiteConnection _connection) {
    final SQLiteStatement _stmt = _connection.prepare(_sql);
    try {
      int _argIndex = 1;
      // Same mapping as getByFactBody; only the single limit argument and the newest-first
      // ordering differ.
      _stmt.bindLong(_argIndex, limit);
      final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
      final int _columnIndexOfFactId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "factId");
      final int _columnIndexOfAction = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "action");
      final int _columnIndexOfSourceEventId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sourceEventId");
      final int _columnIndexOfDetailJson = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "detailJson");
      final int _columnIndexOfTurnId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "turnId");
      final int _columnIndexOfCreatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createdAt");
      final List<MemoryFeedback> _result = new ArrayList<MemoryFeedback>();
      while (_stmt.step()) {
        final MemoryFeedback _item;
        final long _tmpId;
        _tmpId = _stmt.getLong(_columnIndexOfId);
        final String _tmpFactId;
        _tmpFactId = _stmt.getText(_columnIndexOfFactId);
        final String _tmpAction;
        _tmpAction = _stmt.getText(_columnIndexOfAction);
        final Long _tmpSourceEventId;
        if (_stmt.isNull(_columnIndexOfSourceEventId)) {
          _tmpSourceEventId = null;
        } else {
          _tmpSourceEventId = _stmt.getLong(_columnIndexOfSourceEventId);
        }
        final String _tmpDetailJson;
        if (_stmt.isNull(_columnIndexOfDetailJson)) {
          _tmpDetailJson = null;
        } else {
          _tmpDetailJson = _stmt.getText(_columnIndexOfDetailJson);
        }
        final String _tmpTurnId;
        if (_stmt.isNull(_columnIndexOfTurnId)) {
          _tmpTurnId = null;
        } else {
          _tmpTurnId = _stmt.getText(_columnIndexOfTurnId);
        }
        final long _tmpCreatedAt;
        _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt);
        _item = new MemoryFeedback(_tmpId,_tmpFactId,_tmpAction,_tmpSourceEventId,_tmpDetailJson,_tmpTurnId,_tmpCreatedAt);
        _result.add(_item);
      }
      return _result;
    } finally {
      _stmt.close();
    }
  }

  @NonNull
  private static List<MemoryFeedback> getByActionBody(@NonNull final String _sql,
      @NonNull final String action, final int limit, @NonNull final SQLiteConnection _connection) {
    final SQLiteStatement _stmt = _connection.prepare(_sql);
    try {
      // Placeholder 1 is the action filter and placeholder 2 is the LIMIT, matching their order in
      // the SQL string passed by runGetByAction.
      int _argIndex = 1;
      _stmt.bindText(_argIndex, action);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, limit);
      final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
      final int _columnIndexOfFactId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "factId");
      final int _columnIndexOfAction = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "action");
      final int _columnIndexOfSourceEventId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sourceEventId");
      final int _columnIndexOfDetailJson = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "detailJson");
      final int _columnIndexOfTurnId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "turnId");
      final int _columnIndexOfCreatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createdAt");
      final List<MemoryFeedback> _result = new ArrayList<MemoryFeedback>();
      // The loop stops after at most limit rows, since SQLite enforces the LIMIT before any row
      // reaches this code.
      while (_stmt.step()) {
        final MemoryFeedback _item;
        final long _tmpId;
        _tmpId = _stmt.getLong(_columnIndexOfId);
        final String _tmpFactId;
        _tmpFactId = _stmt.getText(_columnIndexOfFactId);
        final String _tmpAction;
        _tmpAction = _stmt.getText(_columnIndexOfAction);
        final Long _tmpSourceEventId;
        // sourceEventId, detailJson and turnId are the nullable columns, mirroring the nullable
        // binds in the insert adapter.
        if (_stmt.isNull(_columnIndexOfSourceEventId)) {
          _tmpSourceEventId = null;
        } else {
          _tmpSourceEventId = _stmt.getLong(_columnIndexOfSourceEventId);
        }
        final String _tmpDetailJson;
        if (_stmt.isNull(_columnIndexOfDetailJson)) {
          _tmpDetailJson = null;
        } else {
          _tmpDetailJson = _stmt.getText(_columnIndexOfDetailJson);
        }
        final String _tmpTurnId;
        if (_stmt.isNull(_columnIndexOfTurnId)) {
          _tmpTurnId = null;
        } else {
          _tmpTurnId = _stmt.getText(_columnIndexOfTurnId);
        }
        final long _tmpCreatedAt;
        _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt);
        _item = new MemoryFeedback(_tmpId,_tmpFactId,_tmpAction,_tmpSourceEventId,_tmpDetailJson,_tmpTurnId,_tmpCreatedAt);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing here releases the prepared statement whether the loop finishes or a column read
      // throws partway through.
      _stmt.close();
    }
  }

  public static final class Companion {
    public Companion(DefaultConstructorMarker marker) {
      this();
    }

    private Companion() {
    }

    @NonNull
    public List<KClass<?>> getRequiredConverters() {
      // Returns an empty list, so no type converters have to be registered with the database for
      // this DAO's columns.
      return Collections.emptyList();
    }
  }
}
