/*
 * Stores and reads ChatEvent rows of the chat_events table through Room on a SQLite connection.
 * Each public DAO method passes a lambda to DBUtil.performSuspending, which runs the matching
 * static run* method on a connection. That method supplies the SQL text and hands off to a private
 * *Impl method, which prepares, binds, steps and closes the statement. Writes ask for a writable
 * connection inside a transaction, and reads ask for a read-only connection without one. The only
 * shared state is the database handle and the insert adapter, both set once in the constructor.
 */
package com.zaltetor.huibrain2.data;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteConnectionUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.room.util.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.reflect.KClass;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;
import kotlin.Unit;

/*
 * The public static run* methods are the bodies that the lambda objects passed to
 * DBUtil.performSuspending execute on a database connection.
 */
public final class ChatEventDao_Impl implements ChatEventDao {
    /**
     * Database that every public method hands to DBUtil.performSuspending to obtain a connection;
     * assigned once in the constructor and never replaced.
     */
    private final RoomDatabase __db;
    /**
     * Holds the INSERT text and the binding logic used by insert; built once so every insert
     * reuses the same SQL and parameter order.
     */
    private final EntityInsertAdapter<ChatEvent> __insertAdapterOfChatEvent;
    /**
     * Single shared Companion instance; the null argument only fills the marker parameter of the
     * Companion's public constructor.
     */
    public static final Companion Companion = new Companion(null);

    /**
     * Takes the RoomDatabase that owns chat_events, stores it and builds the insert adapter; no
     * SQL runs here, so construction does not touch the database.
     */
    public ChatEventDao_Impl(RoomDatabase __db) {
        super();
        this.__db = __db;
        this.__insertAdapterOfChatEvent = new EntityInsertAdapter<ChatEvent>() {
                @Override
                public String createQuery() {
                    // nullif(?, 0) turns an id of 0 into NULL so SQLite assigns a fresh row id,
                    // while any other id is inserted as given. OR ABORT makes a clash with an
                    // existing id fail the statement instead of replacing the row. Example: a
                    // ChatEvent with id 0 gets the next free id; one with id 42 is stored as 42,
                    // or the insert fails if 42 already exists.
                    return "INSERT OR ABORT INTO `chat_events` (`id`,`turnId`,`role`,`content`,`status`,`timestamp`,`excludedFromExtraction`,`digest`,`vectorBlob`,`ftsText`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
                }

                // Parameter positions 1 to 10 must follow the column order in createQuery exactly;
                // reordering either side would store values in the wrong columns.
                @Override
                public void bind(SQLiteStatement statement, ChatEvent entity) {
                    // The id is bound even when it is 0, because the nullif in the SQL decides
                    // whether the database assigns it.
                    statement.bindLong(1, entity.getId());
                    statement.bindText(2, entity.getTurnId());
                    statement.bindText(3, entity.getRole());
                    statement.bindText(4, entity.getContent());
                    statement.bindText(5, entity.getStatus());
                    statement.bindLong(6, entity.getTimestamp());
                    // SQLite has no boolean type, so the flag is stored as 1 or 0; every reader in
                    // this class turns any nonzero value back into true.
                    statement.bindLong(7, entity.getExcludedFromExtraction() ? 1L : 0L);
                    // digest, vectorBlob and ftsText are the nullable columns, so each is checked
                    // and bound with bindNull when absent; the other fields are bound directly.
                    String digest = entity.getDigest();
                    if (digest == null) {
                        statement.bindNull(8);
                    } else {
                        statement.bindText(8, digest);
                    }
                    byte[] vectorBlob = entity.getVectorBlob();
                    if (vectorBlob == null) {
                        statement.bindNull(9);
                    } else {
                        statement.bindBlob(9, vectorBlob);
                    }
                    String ftsText = entity.getFtsText();
                    if (ftsText == null) {
                        statement.bindNull(10);
                        // Returning here skips the bindText below, so ftsText is bound exactly
                        // once, either as NULL or as text.
                        return;
                    }
                    statement.bindText(10, ftsText);
                }
            };
    }

    /**
     * Passes isReadOnly false and inTransaction true, so the insert runs on a writable connection
     * inside a transaction. The block's value, the new row id, is returned unchanged rather than
     * mapped to Unit, so the caller receives the id or, when suspending, the suspension marker.
     */
    @Override
    public Object insert(ChatEvent entity, Continuation $completion) {
        return DBUtil.performSuspending(this.__db, false, true, _c -> runInsert(this, entity, _c), $completion);
    }

    /**
     * insertAndReturnId prepares the adapter's INSERT, binds the entity through bind, executes it
     * and returns the id of the inserted row, including one assigned by the database when the
     * entity's id was 0.
     */
    private long insertEventImpl(SQLiteConnection __connection, final ChatEvent e) {
        return this.__insertAdapterOfChatEvent.insertAndReturnId(__connection, e);
    }

    /**
     * Static entry point for the lambda in insert; it only forwards the connection to the instance
     * method, which needs the adapter field.
     */
    public static long runInsert(ChatEventDao_Impl impl, ChatEvent event, SQLiteConnection connection) {
        return impl.insertEventImpl(connection, event);
    }

    /**
     * Write that returns nothing. If performSuspending returns COROUTINE_SUSPENDED, that marker is
     * passed up so the calling coroutine suspends. Any other result is replaced with Unit.INSTANCE
     * because the interface method has no value to return.
     */
    @Override
    public Object deleteByTurnId(String turnId, Continuation $completion) {
        Object _result = DBUtil.performSuspending(this.__db, false, true, _c -> runDeleteByTurnId(_c, turnId), $completion);
        return _result == CoroutineSingletons.COROUTINE_SUSPENDED ? _result : Unit.INSTANCE;
    }

    /**
     * Prepares the given SQL, binds turnId to its single placeholder and steps once to execute it.
     * The finally block closes the statement even when binding or stepping throws. It returns Unit
     * rather than a row count, so a caller cannot tell whether any rows matched.
     */
    private static Unit executeDeleteByTurnIdImpl(SQLiteConnection __connection, final String _sql, final String turnId) {
        SQLiteStatement _stmt = __connection.prepare(_sql);
        try {
            _stmt.bindText(1, turnId);
            _stmt.step();
        } finally {
            _stmt.close();
        }
        return Unit.INSTANCE;
    }

    public static Unit runDeleteByTurnId(SQLiteConnection connection, String turnId) {
        // Removes every event of the turn in one statement; a turnId with no rows is not an error
        // and simply changes nothing.
        return executeDeleteByTurnIdImpl(connection, "DELETE FROM chat_events WHERE turnId = ?", turnId);
    }

    /**
     * Same suspension handling as deleteByTurnId: the suspended marker passes through, and any
     * finished result becomes Unit.
     */
    @Override
    public Object updateDigest(long id, String digest, Continuation $completion) {
        Object _result = DBUtil.performSuspending(this.__db, false, true, _c -> runUpdateDigest(digest, id, _c), $completion);
        return _result == CoroutineSingletons.COROUTINE_SUSPENDED ? _result : Unit.INSTANCE;
    }

    /**
     * Binding order follows "SET digest = ? WHERE id = ?": the text goes to position 1 and the id
     * to position 2. Swapping them would match no row, or the wrong row.
     */
    private static Unit executeUpdateDigestImpl(SQLiteConnection __connection, final String _sql, final String digest, final long id) {
        SQLiteStatement _stmt = __connection.prepare(_sql);
        try {
            _stmt.bindText(1, digest);
            _stmt.bindLong(2, id);
            _stmt.step();
        } finally {
            _stmt.close();
        }
        return Unit.INSTANCE;
    }

    public static Unit runUpdateDigest(String digest, long id, SQLiteConnection connection) {
        // Overwrites only the digest of one row, leaving content, vector and ftsText as they are;
        // an id that does not exist updates nothing without error.
        return executeUpdateDigestImpl(connection, "UPDATE chat_events SET digest = ? WHERE id = ?", digest, id);
    }

    /**
     * Write returning Unit, with the same handling of the suspension marker as the other void
     * writes.
     */
    @Override
    public Object updateVector(long id, byte[] vectorBlob, Continuation $completion) {
        Object _result = DBUtil.performSuspending(this.__db, false, true, _c -> runUpdateVector(vectorBlob, id, _c), $completion);
        return _result == CoroutineSingletons.COROUTINE_SUSPENDED ? _result : Unit.INSTANCE;
    }

    /**
     * The blob goes to position 1 and the id to position 2, matching "SET vectorBlob = ? WHERE id
     * = ?"; the statement is closed in finally whatever happens.
     */
    private static Unit executeUpdateVectorImpl(SQLiteConnection __connection, final String _sql, final byte[] vectorBlob, final long id) {
        SQLiteStatement _stmt = __connection.prepare(_sql);
        try {
            _stmt.bindBlob(1, vectorBlob);
            _stmt.bindLong(2, id);
            _stmt.step();
        } finally {
            _stmt.close();
        }
        return Unit.INSTANCE;
    }

    public static Unit runUpdateVector(byte[] vectorBlob, long id, SQLiteConnection connection) {
        // Once a row has a non-null vector it no longer counts in countMissingVector or appears in
        // getEventsMissingVector, and it is now returned by getVectorEvents.
        return executeUpdateVectorImpl(connection, "UPDATE chat_events SET vectorBlob = ? WHERE id = ?", vectorBlob, id);
    }

    /**
     * Unlike the other writes, this returns the int from runUpdateDraftContent, the number of
     * changed rows, so the caller learns whether the draft was found.
     */
    @Override
    public Object updateDraftContent(long id, String content, String ftsText, boolean isFinal, Continuation $completion) {
        return DBUtil.performSuspending(this.__db, false, true, _c -> runUpdateDraftContent(content, ftsText, isFinal, id, _c), $completion);
    }

    /**
     * Steps the UPDATE, then reads the connection's count of rows changed by that statement before
     * closing it. The count is 1 when a row with this id and status 'draft' existed, and 0 when
     * the id is missing or the row is no longer a draft.
     */
    private static int executeUpdateDraftContentImpl(SQLiteConnection __connection, final String _sql, final String content, final String ftsText, final boolean isFinal, final long id) {
        SQLiteStatement _stmt = __connection.prepare(_sql);
        try {
            _stmt.bindText(1, content);
            _stmt.bindText(2, ftsText);
            // The flag is bound as 1 or 0 so the CASE WHEN ? in the SQL picks 'final' for 1 and
            // keeps the current status for 0.
            long _tmp = isFinal ? 1L : 0L;
            _stmt.bindLong(3, _tmp);
            _stmt.bindLong(4, id);
            _stmt.step();
            // The count is read right after step and before anything else runs on the connection;
            // a later statement would replace the value it reports.
            return SQLiteConnectionUtil.getTotalChangedRows(__connection);
        } finally {
            _stmt.close();
        }
    }

    /**
     * Example: row 7 has status 'draft'. With isFinal true, its content and ftsText are replaced,
     * vectorBlob and digest are cleared, status becomes 'final', and the method returns 1.
     * Repeating the call returns 0 because the row is no longer a draft. With isFinal false,
     * status stays 'draft', so later updates still apply.
     */
    public static int runUpdateDraftContent(String content, String ftsText, boolean isFinal, long id, SQLiteConnection connection) {
        // Clearing vectorBlob and digest puts the edited row back into the missing-vector queries.
        // It also returns to the missing-digest queries when its new content passes their length
        // and role filters, so stale derived data is not kept for the new text.
        return executeUpdateDraftContentImpl(connection,
                "UPDATE chat_events SET content = ?, ftsText = ?, vectorBlob = NULL, digest = NULL, status = CASE WHEN ? THEN 'final' ELSE status END WHERE id = ? AND status = 'draft'",
                content, ftsText, isFinal, id);
    }

    /**
     * Void write; the suspension marker is passed through, and any completed result becomes Unit.
     */
    @Override
    public Object updateFtsText(long id, String ftsText, Continuation $completion) {
        Object _result = DBUtil.performSuspending(this.__db, false, true, _c -> runUpdateFtsText(ftsText, id, _c), $completion);
        return _result == CoroutineSingletons.COROUTINE_SUSPENDED ? _result : Unit.INSTANCE;
    }

    /**
     * ftsText binds to position 1 and the id to position 2, following "SET ftsText = ? WHERE id =
     * ?".
     */
    private static Unit executeUpdateFtsTextImpl(SQLiteConnection __connection, final String _sql, final String ftsText, final long id) {
        SQLiteStatement _stmt = __connection.prepare(_sql);
        try {
            _stmt.bindText(1, ftsText);
            _stmt.bindLong(2, id);
            _stmt.step();
        } finally {
            _stmt.close();
        }
        return Unit.INSTANCE;
    }

    public static Unit runUpdateFtsText(String ftsText, long id, SQLiteConnection connection) {
        // Giving a row non-null ftsText removes it from countMissingFtsText and from
        // searchLegacyByKeyword, which only scans rows whose ftsText is NULL.
        return executeUpdateFtsTextImpl(connection, "UPDATE chat_events SET ftsText = ? WHERE id = ?", ftsText, id);
    }

    /**
     * Void write with the same suspension handling as the other Unit-returning updates.
     */
    @Override
    public Object markExcludedFromExtraction(long id, Continuation $completion) {
        Object _result = DBUtil.performSuspending(this.__db, false, true, _c -> runMarkExcludedFromExtraction(id, _c), $completion);
        return _result == CoroutineSingletons.COROUTINE_SUSPENDED ? _result : Unit.INSTANCE;
    }

    /**
     * Binds the id as the only parameter; the statement is closed in finally even when step
     * throws.
     */
    private static Unit executeMarkExcludedFromExtractionImpl(SQLiteConnection __connection, final String _sql, final long id) {
        SQLiteStatement _stmt = __connection.prepare(_sql);
        try {
            _stmt.bindLong(1, id);
            _stmt.step();
        } finally {
            _stmt.close();
        }
        return Unit.INSTANCE;
    }

    public static Unit runMarkExcludedFromExtraction(long id, SQLiteConnection connection) {
        // One-way flag: no method in this class sets it back to 0 for an existing row, and
        // getByIdRange skips every row where it is 1.
        return executeMarkExcludedFromExtractionImpl(connection, "UPDATE chat_events SET excludedFromExtraction = 1 WHERE id = ?", id);
    }

    /**
     * The SQL is built here, outside the lambda, because the number of placeholders depends on the
     * list size. Example: ids [3, 8, 5] give "SELECT * FROM chat_events WHERE id IN (?,?,?)".
     */
    @Override
    public Object getByIds(List<Long> ids, Continuation<? super List<ChatEvent>> $completion) {
        StringBuilder _stringBuilder = new StringBuilder();
        _stringBuilder.append("SELECT * FROM chat_events WHERE id IN (");
        StringUtil.appendPlaceholders(_stringBuilder, ids.size());
        _stringBuilder.append(")");
        String _sql = _stringBuilder.toString();
        // Passes isReadOnly true and inTransaction false, so the query runs on a read-only
        // connection without a transaction; the list is returned as the coroutine result.
        return DBUtil.performSuspending(this.__db, true, false, _c -> runGetByIds(_sql, ids, _c), $completion);
    }

    /**
     * Binds the ids in list order, starting at position 1, to match the placeholders built in
     * getByIds. The rows come back in whatever order SQLite yields, since there is no ORDER BY. An
     * id listed twice still yields its row once.
     */
    private static List<ChatEvent> queryEventsByIdsImpl(SQLiteConnection __connection, final String _sql, final List<Long> ids) {
        SQLiteStatement _stmt = __connection.prepare(_sql);
        try {
            int _argIndex = 1;
            for (Long _item : ids) {
                _stmt.bindLong(_argIndex, _item);
                _argIndex++;
            }
            // Column positions are looked up by name once, before the loop, so the per-row reads
            // do not depend on the table's column order; getColumnIndexOrThrow throws if a column
            // is missing from SELECT *.
            int _cursorIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
            int _cursorIndexOfTurnId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "turnId");
            int _cursorIndexOfRole = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "role");
            int _cursorIndexOfContent = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "content");
            int _cursorIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "status");
            int _cursorIndexOfTimestamp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "timestamp");
            int _cursorIndexOfExcludedFromExtraction = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "excludedFromExtraction");
            int _cursorIndexOfDigest = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "digest");
            int _cursorIndexOfVectorBlob = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "vectorBlob");
            int _cursorIndexOfFtsText = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ftsText");
            List<ChatEvent> _result = new ArrayList<>();
            // step returns true while a row is available. An empty match leaves the loop at once
            // and returns an empty list, not null.
            while (_stmt.step()) {
                long _tmpId = _stmt.getLong(_cursorIndexOfId);
                String _tmpTurnId = _stmt.getText(_cursorIndexOfTurnId);
                String _tmpRole = _stmt.getText(_cursorIndexOfRole);
                String _tmpContent = _stmt.getText(_cursorIndexOfContent);
                String _tmpStatus = _stmt.getText(_cursorIndexOfStatus);
                long _tmpTimestamp = _stmt.getLong(_cursorIndexOfTimestamp);
                // Any nonzero stored integer maps to true, matching the 1 and 0 written by the
                // insert adapter and markExcludedFromExtraction.
                boolean _tmpExcludedFromExtraction = (int) _stmt.getLong(_cursorIndexOfExcludedFromExtraction) != 0;
                // Only the three nullable columns are checked with isNull before reading, so a
                // NULL there becomes a Java null instead of empty text or bytes.
                String _tmpDigest = _stmt.isNull(_cursorIndexOfDigest) ? null : _stmt.getText(_cursorIndexOfDigest);
                byte[] _tmpVectorBlob = _stmt.isNull(_cursorIndexOfVectorBlob) ? null : _stmt.getBlob(_cursorIndexOfVectorBlob);
                String _tmpFtsText = _stmt.isNull(_cursorIndexOfFtsText) ? null : _stmt.getText(_cursorIndexOfFtsText);
                _result.add(new ChatEvent(_tmpId, _tmpTurnId, _tmpRole, _tmpContent, _tmpStatus, _tmpTimestamp, _tmpExcludedFromExtraction, _tmpDigest, _tmpVectorBlob, _tmpFtsText));
            }
            return _result;
        } finally {
            _stmt.close();
        }
    }

    public static List<ChatEvent> runGetByIds(String sql, List<Long> ids, SQLiteConnection connection) {
        return queryEventsByIdsImpl(connection, sql, ids);
    }

    @Override
    public Object getByTurnIds(List<String> turnIds, Continuation<? super List<ChatEvent>> $completion) {
        StringBuilder _stringBuilder = new StringBuilder();
        _stringBuilder.append("SELECT * FROM chat_events WHERE turnId IN (");
        StringUtil.appendPlaceholders(_stringBuilder, turnIds.size());
        _stringBuilder.append(") ORDER BY timestamp ASC, id ASC");
        String _sql = _stringBuilder.toString();
        return DBUtil.performSuspending(this.__db, true, false, _c -> runGetByTurnIds(_sql, turnIds, _c), $completion);
    }

    /**
     * Each turn id is bound as text, in list order, to positions 1 to n, matching the placeholder
     * count built in getByTurnIds.
     */
    private static List<ChatEvent> queryEventsByTurnIdsImpl(SQLiteConnection __connection, final String _sql, final List<String> turnIds) {
        SQLiteStatement _stmt = __connection.prepare(_sql);
        try {
            int _argIndex = 1;
            for (String _item : turnIds) {
                _stmt.bindText(_argIndex, _item);
                _argIndex++;
            }
            int _cursorIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
            int _cursorIndexOfTurnId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "turnId");
            int _cursorIndexOfRole = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "role");
            int _cursorIndexOfContent = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "content");
            int _cursorIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "status");
            int _cursorIndexOfTimestamp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "timestamp");
            int _cursorIndexOfExcludedFromExtraction = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "excludedFromExtraction");
            int _cursorIndexOfDigest = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "digest");
            int _cursorIndexOfVectorBlob = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "vectorBlob");
            int _cursorIndexOfFtsText = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ftsText");
            List<ChatEvent> _result = new ArrayList<>();
            // The same ten-column mapping is repeated in every row-reading method here, so a
            // change to ChatEvent's columns has to be made in each copy.
            while (_stmt.step()) {
                long _tmpId = _stmt.getLong(_cursorIndexOfId);
                String _tmpTurnId = _stmt.getText(_cursorIndexOfTurnId);
                String _tmpRole = _stmt.getText(_cursorIndexOfRole);
                String _tmpContent = _stmt.getText(_cursorIndexOfContent);
                String _tmpStatus = _stmt.getText(_cursorIndexOfStatus);
                long _tmpTimestamp = _stmt.getLong(_cursorIndexOfTimestamp);
                boolean _tmpExcludedFromExtraction = (int) _stmt.getLong(_cursorIndexOfExcludedFromExtraction) != 0;
                String _tmpDigest = _stmt.isNull(_cursorIndexOfDigest) ? null : _stmt.getText(_cursorIndexOfDigest);
                byte[] _tmpVectorBlob = _stmt.isNull(_cursorIndexOfVectorBlob) ? null : _stmt.getBlob(_cursorIndexOfVectorBlob);
                String _tmpFtsText = _stmt.isNull(_cursorIndexOfFtsText) ? null : _stmt.getText(_cursorIndexOfFtsText);
                _result.add(new ChatEvent(_tmpId, _tmpTurnId, _tmpRole, _tmpContent, _tmpStatus, _tmpTimestamp, _tmpExcludedFromExtraction, _tmpDigest, _tmpVectorBlob, _tmpFtsText));
            }
            return _result;
        } finally {
            _stmt.close();
        }
    }

    public static List<ChatEvent> runGetByTurnIds(String sql, List<String> turnIds, SQLiteConnection connection) {
        return queryEventsByTurnIdsImpl(connection, sql, turnIds);
    }

    /**
     * The SQL is fixed, so it is supplied as a constant in runGetByTurnId instead of being built
     * per call.
     */
    @Override
    public Object getByTurnId(String turnId, Continuation $completion) {
        return DBUtil.performSuspending(this.__db, true, false, _c -> runGetByTurnId(_c, turnId), $completion);
    }

    /**
     * Binds the single turnId and maps every matching row; a turn with no events yields an empty
     * list.
     */
    private static List<ChatEvent> queryEventsByTurnIdImpl(SQLiteConnection __connection, final String _sql, final String turnId) {
        SQLiteStatement _stmt = __connection.prepare(_sql);
        try {
            _stmt.bindText(1, turnId);
            int _cursorIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
            int _cursorIndexOfTurnId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "turnId");
            int _cursorIndexOfRole = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "role");
            int _cursorIndexOfContent = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "content");
            int _cursorIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "status");
            int _cursorIndexOfTimestamp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "timestamp");
            int _cursorIndexOfExcludedFromExtraction = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "excludedFromExtraction");
            int _cursorIndexOfDigest = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "digest");
            int _cursorIndexOfVectorBlob = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "vectorBlob");
            int _cursorIndexOfFtsText = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ftsText");
            List<ChatEvent> _result = new ArrayList<>();
            while (_stmt.step()) {
                long _tmpId = _stmt.getLong(_cursorIndexOfId);
                String _tmpTurnId = _stmt.getText(_cursorIndexOfTurnId);
                String _tmpRole = _stmt.getText(_cursorIndexOfRole);
                String _tmpContent = _stmt.getText(_cursorIndexOfContent);
                String _tmpStatus = _stmt.getText(_cursorIndexOfStatus);
                long _tmpTimestamp = _stmt.getLong(_cursorIndexOfTimestamp);
                boolean _tmpExcludedFromExtraction = (int) _stmt.getLong(_cursorIndexOfExcludedFromExtraction) != 0;
                String _tmpDigest = _stmt.isNull(_cursorIndexOfDigest) ? null : _stmt.getText(_cursorIndexOfDigest);
                byte[] _tmpVectorBlob = _stmt.isNull(_cursorIndexOfVectorBlob) ? null : _stmt.getBlob(_cursorIndexOfVectorBlob);
                String _tmpFtsText = _stmt.isNull(_cursorIndexOfFtsText) ? null : _stmt.getText(_cursorIndexOfFtsText);
                _result.add(new ChatEvent(_tmpId, _tmpTurnId, _tmpRole, _tmpContent, _tmpStatus, _tmpTimestamp, _tmpExcludedFromExtraction, _tmpDigest, _tmpVectorBlob, _tmpFtsText));
            }
            return _result;
        } finally {
            _stmt.close();
        }
    }

    public static List<ChatEvent> runGetByTurnId(SQLiteConnection connection, String turnId) {
        // Orders only by timestamp, without the id tie-breaker used by getByTurnIds, so events of
        // one turn with equal timestamps have no defined order.
        return queryEventsByTurnIdImpl(connection, "SELECT * FROM chat_events WHERE turnId = ? ORDER BY timestamp ASC", turnId);
    }

    /**
     * The limit is captured by the lambda and bound when the query runs on the connection.
     */
    @Override
    public Object getRecent(int limit, Continuation $completion) {
        return DBUtil.performSuspending(this.__db, true, false, _c -> runGetRecent(limit, _c), $completion);
    }

    private static List<ChatEvent> queryRecentEventsImpl(SQLiteConnection __connection, final String _sql, final int limit) {
        SQLiteStatement _stmt = __connection.prepare(_sql);
        try {
            // The limit is widened to long for binding; in SQLite a negative LIMIT means no limit,
            // so every row is returned.
            _stmt.bindLong(1, (long) limit);
            int _cursorIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
            int _cursorIndexOfTurnId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "turnId");
            int _cursorIndexOfRole = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "role");
            int _cursorIndexOfContent = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "content");
            int _cursorIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "status");
            int _cursorIndexOfTimestamp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "timestamp");
            int _cursorIndexOfExcludedFromExtraction = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "excludedFromExtraction");
            int _cursorIndexOfDigest = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "digest");
            int _cursorIndexOfVectorBlob = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "vectorBlob");
            int _cursorIndexOfFtsText = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ftsText");
            List<ChatEvent> _result = new ArrayList<>();
            while (_stmt.step()) {
                long _tmpId = _stmt.getLong(_cursorIndexOfId);
                String _tmpTurnId = _stmt.getText(_cursorIndexOfTurnId);
                String _tmpRole = _stmt.getText(_cursorIndexOfRole);
                String _tmpContent = _stmt.getText(_cursorIndexOfContent);
                String _tmpStatus = _stmt.getText(_cursorIndexOfStatus);
                long _tmpTimestamp = _stmt.getLong(_cursorIndexOfTimestamp);
                boolean _tmpExcludedFromExtraction = (int) _stmt.getLong(_cursorIndexOfExcludedFromExtraction) != 0;
                String _tmpDigest = _stmt.isNull(_cursorIndexOfDigest) ? null : _stmt.getText(_cursorIndexOfDigest);
                byte[] _tmpVectorBlob = _stmt.isNull(_cursorIndexOfVectorBlob) ? null : _stmt.getBlob(_cursorIndexOfVectorBlob);
                String _tmpFtsText = _stmt.isNull(_cursorIndexOfFtsText) ? null : _stmt.getText(_cursorIndexOfFtsText);
                _result.add(new ChatEvent(_tmpId, _tmpTurnId, _tmpRole, _tmpContent, _tmpStatus, _tmpTimestamp, _tmpExcludedFromExtraction, _tmpDigest, _tmpVectorBlob, _tmpFtsText));
            }
            return _result;
        } finally {
            _stmt.close();
        }
    }

    public static List<ChatEvent> runGetRecent(int limit, SQLiteConnection connection) {
        // Newest events first across all turns: a limit of 5 returns the five rows with the
        // highest timestamps, in descending order.
        return queryRecentEventsImpl(connection, "SELECT * FROM chat_events ORDER BY timestamp DESC LIMIT ?", limit);
    }

    @Override
    public Object getRecentTurnIds(int limit, Continuation $completion) {
        return DBUtil.performSuspending(this.__db, true, false, _c -> runGetRecentTurnIds(limit, _c), $completion);
    }

    /**
     * Reads column 0, the only selected column, so no name lookup is needed; each row contributes
     * one turn id.
     */
    private static List<String> queryRecentTurnIdsImpl(SQLiteConnection __connection, final String _sql, final int limit) {
        SQLiteStatement _stmt = __connection.prepare(_sql);
        try {
            _stmt.bindLong(1, (long) limit);
            List<String> _result = new ArrayList<>();
            while (_stmt.step()) {
                _result.add(_stmt.getText(0));
            }
            return _result;
        } finally {
            _stmt.close();
        }
    }

    public static List<String> runGetRecentTurnIds(int limit, SQLiteConnection connection) {
        // Each turn is ranked by its latest timestamp, with its largest id breaking ties. Example:
        // turn A has events at 5 and 9 and turn B one at 7, so A comes before B. Each turn appears
        // once because of the GROUP BY.
        return queryRecentTurnIdsImpl(connection,
                "SELECT turnId FROM chat_events GROUP BY turnId ORDER BY MAX(timestamp) DESC, MAX(id) DESC LIMIT ?", limit);
    }

    @Override
    public Object getTurnIdsFrom(int offset, int limit, Continuation $completion) {
        // The lambda passes limit before offset to match runGetTurnIdsFrom's parameter order,
        // which in turn binds LIMIT to position 1 and OFFSET to position 2.
        return DBUtil.performSuspending(this.__db, true, false, _c -> runGetTurnIdsFrom(_c, limit, offset), $completion);
    }

    private static List<String> queryTurnIdsFromImpl(SQLiteConnection __connection, final String _sql, final int limit, final int offset) {
        SQLiteStatement _stmt = __connection.prepare(_sql);
        try {
            // Binding order follows "LIMIT ? OFFSET ?"; swapping the two would read limit rows
            // from the wrong starting point.
            _stmt.bindLong(1, (long) limit);
            _stmt.bindLong(2, (long) offset);
            List<String> _result = new ArrayList<>();
            while (_stmt.step()) {
                _result.add(_stmt.getText(0));
            }
            return _result;
        } finally {
            _stmt.close();
        }
    }

    public static List<String> runGetTurnIdsFrom(SQLiteConnection connection, int limit, int offset) {
        // Pages through turns oldest-first: offset 0 with limit 10 gives the first ten turns and
        // offset 10 the next ten. A turn that gains a newer event moves later in this order, so
        // pages can shift between calls.
        return queryTurnIdsFromImpl(connection,
                "SELECT turnId FROM chat_events GROUP BY turnId ORDER BY MAX(timestamp) ASC, MAX(id) ASC LIMIT ? OFFSET ?", limit, offset);
    }

    /**
     * Read-only query whose body is runCountTurns below; it yields the number of distinct turn
     * ids.
     */
    @Override
    public Object countTurns(Continuation $completion) {
        return DBUtil.performSuspending(this.__db, true, false, _c -> runCountTurns(_c), $completion);
    }

    /**
     * Returns every row that has a vector, with no limit and no defined order, so the whole set is
     * loaded into memory at once.
     */
    @Override
    public Object getVectorEvents(Continuation $completion) {
        return DBUtil.performSuspending(this.__db, true, false, _c -> runGetVectorEvents(_c), $completion);
    }

    /**
     * The SQL has no parameters, so the statement is stepped right after the column lookup.
     */
    private static List<ChatEvent> queryVectorEventsImpl(SQLiteConnection __connection, final String _sql) {
        SQLiteStatement _stmt = __connection.prepare(_sql);
        try {
            int _cursorIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
            int _cursorIndexOfTurnId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "turnId");
            int _cursorIndexOfRole = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "role");
            int _cursorIndexOfContent = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "content");
            int _cursorIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "status");
            int _cursorIndexOfTimestamp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "timestamp");
            int _cursorIndexOfExcludedFromExtraction = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "excludedFromExtraction");
            int _cursorIndexOfDigest = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "digest");
            int _cursorIndexOfVectorBlob = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "vectorBlob");
            int _cursorIndexOfFtsText = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ftsText");
            List<ChatEvent> _result = new ArrayList<>();
            while (_stmt.step()) {
                long _tmpId = _stmt.getLong(_cursorIndexOfId);
                String _tmpTurnId = _stmt.getText(_cursorIndexOfTurnId);
                String _tmpRole = _stmt.getText(_cursorIndexOfRole);
                String _tmpContent = _stmt.getText(_cursorIndexOfContent);
                String _tmpStatus = _stmt.getText(_cursorIndexOfStatus);
                long _tmpTimestamp = _stmt.getLong(_cursorIndexOfTimestamp);
                boolean _tmpExcludedFromExtraction = (int) _stmt.getLong(_cursorIndexOfExcludedFromExtraction) != 0;
                String _tmpDigest = _stmt.isNull(_cursorIndexOfDigest) ? null : _stmt.getText(_cursorIndexOfDigest);
                byte[] _tmpVectorBlob = _stmt.isNull(_cursorIndexOfVectorBlob) ? null : _stmt.getBlob(_cursorIndexOfVectorBlob);
                String _tmpFtsText = _stmt.isNull(_cursorIndexOfFtsText) ? null : _stmt.getText(_cursorIndexOfFtsText);
                _result.add(new ChatEvent(_tmpId, _tmpTurnId, _tmpRole, _tmpContent, _tmpStatus, _tmpTimestamp, _tmpExcludedFromExtraction, _tmpDigest, _tmpVectorBlob, _tmpFtsText));
            }
            return _result;
        } finally {
            _stmt.close();
        }
    }

    public static List<ChatEvent> runGetVectorEvents(SQLiteConnection connection) {
        return queryVectorEventsImpl(connection, "SELECT * FROM chat_events WHERE vectorBlob IS NOT NULL");
    }

    /**
     * Read-only query yielding a boxed Long, or null when the table is empty.
     */
    @Override
    public Object getMaxId(Continuation $completion) {
        return DBUtil.performSuspending(this.__db, true, false, _c -> runGetMaxId(_c), $completion);
    }

    private static Long queryMaxIdImpl(SQLiteConnection __connection, final String _sql) {
        SQLiteStatement _stmt = __connection.prepare(_sql);
        try {
            // MAX over an empty table still returns one row, holding NULL, so the isNull check is
            // what yields null. Otherwise the value is boxed. Example: ids 1, 4 and 9 give 9.
            return _stmt.step() && !_stmt.isNull(0) ? Long.valueOf(_stmt.getLong(0)) : null;
        } finally {
            _stmt.close();
        }
    }

    public static Long runGetMaxId(SQLiteConnection connection) {
        return queryMaxIdImpl(connection, "SELECT MAX(id) FROM chat_events");
    }

    @Override
    public Object countAll(Continuation $completion) {
        return DBUtil.performSuspending(this.__db, true, false, _c -> runCountAll(_c), $completion);
    }

    /**
     * COUNT(*) always yields one row, so the 0 fallback only covers step returning false; the long
     * count is narrowed to int.
     */
    private static int countAllEventsImpl(SQLiteConnection __connection, final String _sql) {
        SQLiteStatement _stmt = __connection.prepare(_sql);
        try {
            return _stmt.step() ? (int) _stmt.getLong(0) : 0;
        } finally {
            _stmt.close();
        }
    }

    public static int runCountAll(SQLiteConnection connection) {
        return countAllEventsImpl(connection, "SELECT COUNT(*) FROM chat_events");
    }

    /**
     * Read-only count of rows that lack ftsText, the same rows searchLegacyByKeyword scans.
     */
    @Override
    public Object countMissingFtsText(Continuation $completion) {
        return DBUtil.performSuspending(this.__db, true, false, _c -> runCountMissingFtsText(_c), $completion);
    }

    private static int countMissingFtsText2Impl(SQLiteConnection __connection, final String _sql) {
        SQLiteStatement _stmt = __connection.prepare(_sql);
        try {
            // COUNT returns one row even when nothing matches, giving 0 either way.
            return _stmt.step() ? (int) _stmt.getLong(0) : 0;
        } finally {
            _stmt.close();
        }
    }

    public static int runCountMissingFtsText(SQLiteConnection connection) {
        return countMissingFtsText2Impl(connection, "SELECT COUNT(*) FROM chat_events WHERE ftsText IS NULL");
    }

    /**
     * Read-only count of rows whose vector is NULL, including rows cleared by updateDraftContent.
     */
    @Override
    public Object countMissingVector(Continuation $completion) {
        return DBUtil.performSuspending(this.__db, true, false, _c -> runCountMissingVector(_c), $completion);
    }

    private static int countMissingVector2Impl(SQLiteConnection __connection, final String _sql) {
        SQLiteStatement _stmt = __connection.prepare(_sql);
        try {
            // Same single-row count read as the other counters; the fallback of 0 covers the case
            // where step finds no row.
            return _stmt.step() ? (int) _stmt.getLong(0) : 0;
        } finally {
            _stmt.close();
        }
    }

    public static int runCountMissingVector(SQLiteConnection connection) {
        return countMissingVector2Impl(connection, "SELECT COUNT(*) FROM chat_events WHERE vectorBlob IS NULL");
    }

    /**
     * Read-only batch of rows still lacking a vector; pair it with updateVector to fill them in.
     */
    @Override
    public Object getEventsMissingVector(int limit, Continuation $completion) {
        return DBUtil.performSuspending(this.__db, true, false, _c -> runGetEventsMissingVector(limit, _c), $completion);
    }

    private static List<ChatEvent> queryEventsMissingVectorImpl(SQLiteConnection __connection, final String _sql, final int limit) {
        SQLiteStatement _stmt = __connection.prepare(_sql);
        try {
            // The limit is the only parameter; a negative value lets SQLite return every row
            // without a vector.
            _stmt.bindLong(1, (long) limit);
            int _cursorIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
            int _cursorIndexOfTurnId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "turnId");
            int _cursorIndexOfRole = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "role");
            int _cursorIndexOfContent = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "content");
            int _cursorIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "status");
            int _cursorIndexOfTimestamp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "timestamp");
            int _cursorIndexOfExcludedFromExtraction = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "excludedFromExtraction");
            int _cursorIndexOfDigest = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "digest");
            int _cursorIndexOfVectorBlob = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "vectorBlob");
            int _cursorIndexOfFtsText = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ftsText");
            List<ChatEvent> _result = new ArrayList<>();
            while (_stmt.step()) {
                long _tmpId = _stmt.getLong(_cursorIndexOfId);
                String _tmpTurnId = _stmt.getText(_cursorIndexOfTurnId);
                String _tmpRole = _stmt.getText(_cursorIndexOfRole);
                String _tmpContent = _stmt.getText(_cursorIndexOfContent);
                String _tmpStatus = _stmt.getText(_cursorIndexOfStatus);
                long _tmpTimestamp = _stmt.getLong(_cursorIndexOfTimestamp);
                boolean _tmpExcludedFromExtraction = (int) _stmt.getLong(_cursorIndexOfExcludedFromExtraction) != 0;
                String _tmpDigest = _stmt.isNull(_cursorIndexOfDigest) ? null : _stmt.getText(_cursorIndexOfDigest);
                byte[] _tmpVectorBlob = _stmt.isNull(_cursorIndexOfVectorBlob) ? null : _stmt.getBlob(_cursorIndexOfVectorBlob);
                String _tmpFtsText = _stmt.isNull(_cursorIndexOfFtsText) ? null : _stmt.getText(_cursorIndexOfFtsText);
                _result.add(new ChatEvent(_tmpId, _tmpTurnId, _tmpRole, _tmpContent, _tmpStatus, _tmpTimestamp, _tmpExcludedFromExtraction, _tmpDigest, _tmpVectorBlob, _tmpFtsText));
            }
            return _result;
        } finally {
            _stmt.close();
        }
    }

    public static List<ChatEvent> runGetEventsMissingVector(int limit, SQLiteConnection connection) {
        // Highest ids first: with limit 50 it returns the 50 most recently inserted rows that have
        // no vector, in descending id order.
        return queryEventsMissingVectorImpl(connection,
                "SELECT * FROM chat_events WHERE vectorBlob IS NULL ORDER BY id DESC LIMIT ?", limit);
    }

    /**
     * Read-only count that yields an int for the given turn.
     */
    @Override
    public Object countUserRowOfTurn(String turnId, Continuation $completion) {
        return DBUtil.performSuspending(this.__db, true, false, _c -> runCountUserRowOfTurn(_c, turnId), $completion);
    }

    private static int countUserRowsOfTurnImpl(SQLiteConnection __connection, final String _sql, final String turnId) {
        SQLiteStatement _stmt = __connection.prepare(_sql);
        try {
            // Binds turnId to the only placeholder and reads the single count row.
            _stmt.bindText(1, turnId);
            return _stmt.step() ? (int) _stmt.getLong(0) : 0;
        } finally {
            _stmt.close();
        }
    }

    public static int runCountUserRowOfTurn(SQLiteConnection connection, String turnId) {
        // Counts only rows whose role is exactly 'user'; a missing turn and a turn without user
        // rows both give 0.
        return countUserRowsOfTurnImpl(connection, "SELECT COUNT(*) FROM chat_events WHERE turnId = ? AND role = 'user'", turnId);
    }

    /**
     * Read-only count that shares its filter with getEventsMissingDigest.
     */
    @Override
    public Object countMissingDigest(int minLength, Continuation $completion) {
        return DBUtil.performSuspending(this.__db, true, false, _c -> runCountMissingDigest(minLength, _c), $completion);
    }

    private static int countMissingDigest2Impl(SQLiteConnection __connection, final String _sql, final int minLength) {
        SQLiteStatement _stmt = __connection.prepare(_sql);
        try {
            // minLength binds to the only placeholder, inside LENGTH(content) > ?.
            _stmt.bindLong(1, (long) minLength);
            return _stmt.step() ? (int) _stmt.getLong(0) : 0;
        } finally {
            _stmt.close();
        }
    }

    public static int runCountMissingDigest(int minLength, SQLiteConnection connection) {
        // Strictly longer content only, and never rows with role 'tool_trace'. Example: with
        // minLength 20, content of 20 characters is not counted and content of 21 is.
        return countMissingDigest2Impl(connection,
                "SELECT COUNT(*) FROM chat_events WHERE digest IS NULL AND LENGTH(content) > ? AND role != 'tool_trace'", minLength);
    }

    /**
     * The lambda passes minLength before limit, matching the placeholder order in the SQL.
     */
    @Override
    public Object getEventsMissingDigest(int minLength, int limit, Continuation $completion) {
        return DBUtil.performSuspending(this.__db, true, false, _c -> runGetEventsMissingDigest(_c, minLength, limit), $completion);
    }

    private static List<ChatEvent> queryEventsMissingDigestImpl(SQLiteConnection __connection, final String _sql, final int minLength, final int limit) {
        SQLiteStatement _stmt = __connection.prepare(_sql);
        try {
            // minLength goes to position 1 (the length test) and limit to position 2 (LIMIT); the
            // order follows the SQL text.
            _stmt.bindLong(1, (long) minLength);
            _stmt.bindLong(2, (long) limit);
            int _cursorIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
            int _cursorIndexOfTurnId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "turnId");
            int _cursorIndexOfRole = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "role");
            int _cursorIndexOfContent = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "content");
            int _cursorIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "status");
            int _cursorIndexOfTimestamp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "timestamp");
            int _cursorIndexOfExcludedFromExtraction = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "excludedFromExtraction");
            int _cursorIndexOfDigest = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "digest");
            int _cursorIndexOfVectorBlob = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "vectorBlob");
            int _cursorIndexOfFtsText = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ftsText");
            List<ChatEvent> _result = new ArrayList<>();
            while (_stmt.step()) {
                long _tmpId = _stmt.getLong(_cursorIndexOfId);
                String _tmpTurnId = _stmt.getText(_cursorIndexOfTurnId);
                String _tmpRole = _stmt.getText(_cursorIndexOfRole);
                String _tmpContent = _stmt.getText(_cursorIndexOfContent);
                String _tmpStatus = _stmt.getText(_cursorIndexOfStatus);
                long _tmpTimestamp = _stmt.getLong(_cursorIndexOfTimestamp);
                boolean _tmpExcludedFromExtraction = (int) _stmt.getLong(_cursorIndexOfExcludedFromExtraction) != 0;
                String _tmpDigest = _stmt.isNull(_cursorIndexOfDigest) ? null : _stmt.getText(_cursorIndexOfDigest);
                byte[] _tmpVectorBlob = _stmt.isNull(_cursorIndexOfVectorBlob) ? null : _stmt.getBlob(_cursorIndexOfVectorBlob);
                String _tmpFtsText = _stmt.isNull(_cursorIndexOfFtsText) ? null : _stmt.getText(_cursorIndexOfFtsText);
                _result.add(new ChatEvent(_tmpId, _tmpTurnId, _tmpRole, _tmpContent, _tmpStatus, _tmpTimestamp, _tmpExcludedFromExtraction, _tmpDigest, _tmpVectorBlob, _tmpFtsText));
            }
            return _result;
        } finally {
            _stmt.close();
        }
    }

    public static List<ChatEvent> runGetEventsMissingDigest(SQLiteConnection connection, int minLength, int limit) {
        // Uses the same filter as countMissingDigest, so the count tells how many rows repeated
        // batches of this query will cover; the highest ids come first.
        return queryEventsMissingDigestImpl(connection,
                "SELECT * FROM chat_events WHERE digest IS NULL AND LENGTH(content) > ? AND role != 'tool_trace' ORDER BY id DESC LIMIT ?",
                minLength, limit);
    }

    /**
     * Read-only keyword search over rows not yet given ftsText.
     */
    @Override
    public Object searchLegacyByKeyword(String keyword, int limit, Continuation $completion) {
        return DBUtil.performSuspending(this.__db, true, false, _c -> runSearchLegacyByKeyword(keyword, limit, _c), $completion);
    }

    private static List<ChatEvent> searchByKeywordLegacyImpl(SQLiteConnection __connection, final String _sql, final String keyword, final int limit) {
        SQLiteStatement _stmt = __connection.prepare(_sql);
        try {
            // The keyword binds to position 1, where the SQL wraps it in % on both sides, and the
            // limit to position 2.
            _stmt.bindText(1, keyword);
            _stmt.bindLong(2, (long) limit);
            int _cursorIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
            int _cursorIndexOfTurnId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "turnId");
            int _cursorIndexOfRole = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "role");
            int _cursorIndexOfContent = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "content");
            int _cursorIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "status");
            int _cursorIndexOfTimestamp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "timestamp");
            int _cursorIndexOfExcludedFromExtraction = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "excludedFromExtraction");
            int _cursorIndexOfDigest = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "digest");
            int _cursorIndexOfVectorBlob = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "vectorBlob");
            int _cursorIndexOfFtsText = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ftsText");
            List<ChatEvent> _result = new ArrayList<>();
            while (_stmt.step()) {
                long _tmpId = _stmt.getLong(_cursorIndexOfId);
                String _tmpTurnId = _stmt.getText(_cursorIndexOfTurnId);
                String _tmpRole = _stmt.getText(_cursorIndexOfRole);
                String _tmpContent = _stmt.getText(_cursorIndexOfContent);
                String _tmpStatus = _stmt.getText(_cursorIndexOfStatus);
                long _tmpTimestamp = _stmt.getLong(_cursorIndexOfTimestamp);
                boolean _tmpExcludedFromExtraction = (int) _stmt.getLong(_cursorIndexOfExcludedFromExtraction) != 0;
                String _tmpDigest = _stmt.isNull(_cursorIndexOfDigest) ? null : _stmt.getText(_cursorIndexOfDigest);
                byte[] _tmpVectorBlob = _stmt.isNull(_cursorIndexOfVectorBlob) ? null : _stmt.getBlob(_cursorIndexOfVectorBlob);
                String _tmpFtsText = _stmt.isNull(_cursorIndexOfFtsText) ? null : _stmt.getText(_cursorIndexOfFtsText);
                _result.add(new ChatEvent(_tmpId, _tmpTurnId, _tmpRole, _tmpContent, _tmpStatus, _tmpTimestamp, _tmpExcludedFromExtraction, _tmpDigest, _tmpVectorBlob, _tmpFtsText));
            }
            return _result;
        } finally {
            _stmt.close();
        }
    }

    public static List<ChatEvent> runSearchLegacyByKeyword(String keyword, int limit, SQLiteConnection connection) {
        // Matches the keyword anywhere in content, with SQLite's default LIKE ignoring case for
        // ASCII letters; a % or _ inside the keyword still acts as a wildcard. Only rows whose
        // ftsText is NULL are searched, newest timestamp first.
        return searchByKeywordLegacyImpl(connection,
                "SELECT * FROM chat_events WHERE ftsText IS NULL AND content LIKE '%' || ? || '%' ORDER BY timestamp DESC LIMIT ?",
                keyword, limit);
    }

    /**
     * Same single-row count read as the other counters; it serves countTurns.
     */
    private static int countDistinctTurnsImpl(SQLiteConnection __connection, final String _sql) {
        SQLiteStatement _stmt = __connection.prepare(_sql);
        try {
            return _stmt.step() ? (int) _stmt.getLong(0) : 0;
        } finally {
            _stmt.close();
        }
    }

    public static int runCountTurns(SQLiteConnection connection) {
        // Counts each turnId once however many events it has. Example: five events spread over two
        // turns give 2.
        return countDistinctTurnsImpl(connection, "SELECT COUNT(DISTINCT turnId) FROM chat_events");
    }

    /**
     * The lambda parameter is cast to SQLiteConnection before being passed to runGetByIdRange.
     */
    @Override
    public Object getByIdRange(long afterId, long upToId, int limit, Continuation $completion) {
        return DBUtil.performSuspending(this.__db, true, false,
                connection -> runGetByIdRange(afterId, upToId, limit, (SQLiteConnection) connection), $completion);
    }

    private static List<ChatEvent> queryEventsByIdRangeImpl(SQLiteConnection __connection, final String _sql, final long afterId, final long upToId, final int limit) {
        SQLiteStatement _stmt = __connection.prepare(_sql);
        try {
            // Binding order follows the SQL: afterId to position 1, upToId to position 2 and limit
            // to position 3.
            _stmt.bindLong(1, afterId);
            _stmt.bindLong(2, upToId);
            _stmt.bindLong(3, (long) limit);
            int _cursorIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
            int _cursorIndexOfTurnId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "turnId");
            int _cursorIndexOfRole = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "role");
            int _cursorIndexOfContent = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "content");
            int _cursorIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "status");
            int _cursorIndexOfTimestamp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "timestamp");
            int _cursorIndexOfExcludedFromExtraction = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "excludedFromExtraction");
            int _cursorIndexOfDigest = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "digest");
            int _cursorIndexOfVectorBlob = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "vectorBlob");
            int _cursorIndexOfFtsText = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ftsText");
            List<ChatEvent> _result = new ArrayList<>();
            while (_stmt.step()) {
                long _tmpId = _stmt.getLong(_cursorIndexOfId);
                String _tmpTurnId = _stmt.getText(_cursorIndexOfTurnId);
                String _tmpRole = _stmt.getText(_cursorIndexOfRole);
                String _tmpContent = _stmt.getText(_cursorIndexOfContent);
                String _tmpStatus = _stmt.getText(_cursorIndexOfStatus);
                long _tmpTimestamp = _stmt.getLong(_cursorIndexOfTimestamp);
                boolean _tmpExcludedFromExtraction = (int) _stmt.getLong(_cursorIndexOfExcludedFromExtraction) != 0;
                String _tmpDigest = _stmt.isNull(_cursorIndexOfDigest) ? null : _stmt.getText(_cursorIndexOfDigest);
                byte[] _tmpVectorBlob = _stmt.isNull(_cursorIndexOfVectorBlob) ? null : _stmt.getBlob(_cursorIndexOfVectorBlob);
                String _tmpFtsText = _stmt.isNull(_cursorIndexOfFtsText) ? null : _stmt.getText(_cursorIndexOfFtsText);
                _result.add(new ChatEvent(_tmpId, _tmpTurnId, _tmpRole, _tmpContent, _tmpStatus, _tmpTimestamp, _tmpExcludedFromExtraction, _tmpDigest, _tmpVectorBlob, _tmpFtsText));
            }
            return _result;
        } finally {
            _stmt.close();
        }
    }

    public static List<ChatEvent> runGetByIdRange(long afterId, long upToId, int limit, SQLiteConnection connection) {
        // Reads the half-open range (afterId, upToId], skipping rows flagged
        // excludedFromExtraction, in ascending id order. Example: afterId 100, upToId 150 and
        // limit 20 give at most 20 rows from 101 upward. Passing the last returned id as the next
        // afterId continues without overlap.
        return queryEventsByIdRangeImpl(connection,
                "SELECT * FROM chat_events WHERE id > ? AND id <= ? AND excludedFromExtraction = 0 ORDER BY id ASC LIMIT ?",
                afterId, upToId, limit);
    }

    /**
     * Holds the converter list that Room asks this DAO for; it keeps no state.
     */
    public static final class Companion {
        private Companion() {
        }

        /**
         * Public constructor used for the static field above; the marker argument is ignored, and
         * the call goes to the private constructor.
         */
        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }

        /**
         * Returns an empty list because every column here binds and reads as a plain SQLite type,
         * so no type converter is needed.
         */
        public final List<KClass<?>> getRequiredConverters() {
            return Collections.emptyList();
        }
    }
}
