/*
 * Reads and writes rows of memory_extractions, each tracking extraction progress for one id: the
 * last successful cursor and its time, a run of consecutive failures with the last reason, and an
 * update time. Every public method hands a private static block to DBUtil.performSuspending, which
 * runs it on a connection as a suspending call. The read uses a read-only connection without a
 * transaction, and the writes use a writable one inside a transaction. markSuccess and markFailure
 * only UPDATE, so a row for the id must already exist, as upsert creates, before they change
 * anything.
 */
package com.zaltetor.huibrain2.data;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;

import java.util.Collections;
import java.util.List;

import kotlin.reflect.KClass;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.internal.DefaultConstructorMarker;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;
import kotlin.Unit;

public final class MemoryExtractionCursorDao_Impl implements MemoryExtractionCursorDao {
    /**
     * Database whose connections every query and update runs on.
     */
    private final RoomDatabase __db;
    /**
     * Builds and binds the upsert statement; created once in the constructor and reused.
     */
    private final EntityInsertAdapter<MemoryExtractionCursor> __insertAdapterOfMemoryExtractionCursor;

    public static final Companion Companion = new Companion(null);

    public MemoryExtractionCursorDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertAdapterOfMemoryExtractionCursor = new EntityInsertAdapter<MemoryExtractionCursor>() {
            @Override
            public String createQuery() {
                // INSERT OR REPLACE means upserting an existing id replaces the whole row, so the
                // failure count and reason take whatever the entity holds.
                return "INSERT OR REPLACE INTO `memory_extractions` (`id`,`lastSuccessCursor`,`lastSuccessAt`,`consecutiveFailures`,`lastFailureReason`,`updatedAt`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            public void bind(SQLiteStatement statement, MemoryExtractionCursor entity) {
                statement.bindText(1, entity.getId());
                statement.bindLong(2, entity.getLastSuccessCursor());
                // Nullable properties bind SQL NULL instead of a value, so a null lastSuccessAt or
                // lastFailureReason is stored as NULL.
                Long value = entity.getLastSuccessAt();
                if (value == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindLong(3, value.longValue());
                }
                statement.bindLong(4, entity.getConsecutiveFailures());
                String value2 = entity.getLastFailureReason();
                if (value2 == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindText(5, value2);
                }
                statement.bindLong(6, entity.getUpdatedAt());
            }
        };
    }

    /**
     * Block for upsert; it returns Unit because performSuspending needs a result value.
     */
    public static final Unit upsert$lambda$0(MemoryExtractionCursorDao_Impl impl, MemoryExtractionCursor cursor, SQLiteConnection _connection) {
        impl.__insertAdapterOfMemoryExtractionCursor.insert(_connection, cursor);
        return Unit.INSTANCE;
    }

    /**
     * Returns the row for id, or null when none matches; only the first row stepped is read.
     */
    private static final MemoryExtractionCursor get$lambda$1(String id, SQLiteConnection _connection) {
        String _sql = "SELECT * FROM memory_extractions WHERE id = ?";
        SQLiteStatement _stmt = _connection.prepare(_sql);
        try {
            _stmt.bindText(1, id);
            // Each lookup throws if the column is absent, so a schema missing one of these columns
            // fails here rather than reading a wrong index.
            int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
            int _columnIndexOfLastSuccessCursor = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lastSuccessCursor");
            int _columnIndexOfLastSuccessAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lastSuccessAt");
            int _columnIndexOfConsecutiveFailures = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "consecutiveFailures");
            int _columnIndexOfLastFailureReason = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lastFailureReason");
            int _columnIndexOfUpdatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updatedAt");
            MemoryExtractionCursor _result = null;
            if (_stmt.step()) {
                String tmpId = _stmt.getText(_columnIndexOfId);
                long tmpLastSuccessCursor = _stmt.getLong(_columnIndexOfLastSuccessCursor);
                Long tmpLastSuccessAt = _stmt.isNull(_columnIndexOfLastSuccessAt) ? null : Long.valueOf(_stmt.getLong(_columnIndexOfLastSuccessAt));
                // Stored as a 64-bit integer and narrowed to int.
                int tmpConsecutiveFailures = (int) _stmt.getLong(_columnIndexOfConsecutiveFailures);
                String tmpLastFailureReason = _stmt.isNull(_columnIndexOfLastFailureReason) ? null : _stmt.getText(_columnIndexOfLastFailureReason);
                long tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt);
                _result = new MemoryExtractionCursor(tmpId, tmpLastSuccessCursor, tmpLastSuccessAt, tmpConsecutiveFailures, tmpLastFailureReason, tmpUpdatedAt);
            }
            return _result;
        } finally {
            _stmt.close();
        }
    }

    /**
     * Records progress: it moves the cursor, stamps the same now into lastSuccessAt and updatedAt,
     * and clears the failure streak, so a row with 3 failures and a reason becomes 0 and NULL. It
     * does nothing if no row has this id.
     */
    private static final Unit markSuccess$lambda$2(long newCursor, long now, String id, SQLiteConnection _connection) {
        String _sql = "UPDATE memory_extractions SET lastSuccessCursor = ?, lastSuccessAt = ?, consecutiveFailures = 0, lastFailureReason = NULL, updatedAt = ? WHERE id = ?";
        SQLiteStatement _stmt = _connection.prepare(_sql);
        try {
            _stmt.bindLong(1, newCursor);
            _stmt.bindLong(2, now);
            _stmt.bindLong(3, now);
            _stmt.bindText(4, id);
            _stmt.step();
            return Unit.INSTANCE;
        } finally {
            _stmt.close();
        }
    }

    /**
     * Adds one to the failure count inside SQL, so no read is needed first (2 becomes 3);
     * lastSuccessCursor is left as it is.
     */
    private static final Unit markFailure$lambda$3(String reason, long updatedAt, String id, SQLiteConnection _connection) {
        String _sql = "UPDATE memory_extractions SET consecutiveFailures = consecutiveFailures + 1, lastFailureReason = ?, updatedAt = ? WHERE id = ?";
        SQLiteStatement _stmt = _connection.prepare(_sql);
        try {
            _stmt.bindText(1, reason);
            _stmt.bindLong(2, updatedAt);
            _stmt.bindText(3, id);
            _stmt.step();
            return Unit.INSTANCE;
        } finally {
            _stmt.close();
        }
    }

    @Override
    public Object upsert(final MemoryExtractionCursor cursor, Continuation $completion) {
        Object _result = DBUtil.performSuspending(this.__db, false, true,
                _connection -> upsert$lambda$0(this, cursor, (SQLiteConnection) _connection), $completion);
        // A COROUTINE_SUSPENDED marker must go back to the caller so the coroutine suspends; any
        // other value means the write finished, and Unit is returned.
        return _result == CoroutineSingletons.COROUTINE_SUSPENDED ? _result : Unit.INSTANCE;
    }

    @Override
    public Object get(final String id, Continuation $completion) {
        // Read-only with no transaction; the result is the row, null, or the suspension marker
        // passed through.
        return DBUtil.performSuspending(this.__db, true, false,
                _connection -> get$lambda$1(id, (SQLiteConnection) _connection), $completion);
    }

    @Override
    public Object markSuccess(final long newCursor, final long now, final String id, Continuation $completion) {
        Object _result = DBUtil.performSuspending(this.__db, false, true,
                _connection -> markSuccess$lambda$2(newCursor, now, id, (SQLiteConnection) _connection), $completion);
        return _result == CoroutineSingletons.COROUTINE_SUSPENDED ? _result : Unit.INSTANCE;
    }

    @Override
    public Object markFailure(final String reason, final long updatedAt, final String id, Continuation $completion) {
        Object _result = DBUtil.performSuspending(this.__db, false, true,
                _connection -> markFailure$lambda$3(reason, updatedAt, id, (SQLiteConnection) _connection), $completion);
        return _result == CoroutineSingletons.COROUTINE_SUSPENDED ? _result : Unit.INSTANCE;
    }

    /**
     * Reports that this DAO needs no type converters.
     */
    public static final class Companion {
        private Companion() {
        }

        public final List<KClass<?>> getRequiredConverters() {
            return Collections.emptyList();
        }

        /**
         * Constructor taking a marker, used to create the static Companion field.
         */
        public Companion(DefaultConstructorMarker defaultMarker) {
            this();
        }
    }
}
