/*
 * Stores and reads tool trace rows in the SQLite table tool_traces through Room's connection API.
 * Every suspend method hands a lambda to DBUtil.performSuspending, which runs it on a database
 * connection and returns either the result or the coroutine-suspended marker. Reads ask for a
 * read-only connection without a transaction, while insert and delete ask for a writable
 * transaction. Queries that return ToolTrace rows look up column positions by name and build one
 * object per stepped row; the two length scans use fixed positions instead. countByToolFlow
 * instead returns a Flow that re-runs its count whenever tool_traces changes, and the database and
 * insert adapter set in the constructor are the only instance state.
 */
package com.zaltetor.huibrain2.data;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.coroutines.FlowUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.room.util.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.reflect.KClass;

import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.flow.Flow;
import androidx.sqlite.SQLiteStatement;
import androidx.sqlite.SQLiteConnection;
import kotlin.Unit;

/**
 * Implements ToolTraceDao over one RoomDatabase; each method call prepares and closes its own
 * statement, so calls share nothing but the database and the insert adapter.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ToolTraceDao_Impl implements ToolTraceDao {
  // Single Companion instance, the way to reach the converter list, since Companion's no-argument
  // constructor is private.
  public static final Companion Companion = new Companion(null);

  // Database every method routes through; performSuspending and createFlow obtain connections from
  // it and, for writes, a transaction.
  private final RoomDatabase __db;

  // Built once in the constructor and reused by every insert; it pairs the INSERT text from
  // createQuery with bind, which fills its nine placeholders.
  private final EntityInsertAdapter<ToolTrace> __insertAdapterOfToolTrace;

  public ToolTraceDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfToolTrace = new EntityInsertAdapter<ToolTrace>() {
      @Override
      public void bind(final SQLiteStatement statement,
          final ToolTrace entity) {
        // Positions 1 to 9 must follow the column order in createQuery; swapping two binds whose
        // types agree would store values in the wrong columns without any error.
        statement.bindLong(1, entity.getId());
        statement.bindText(2, entity.getTurnId());
        statement.bindLong(3, entity.getRoundIndex());
        statement.bindText(4, entity.getToolName());
        statement.bindText(5, entity.getArgumentsJson());
        statement.bindText(6, entity.getResultSummary());
        statement.bindText(7, entity.getResultStatus());
        statement.bindLong(8, entity.getStartedAt());
        statement.bindLong(9, entity.getDurationMs());
      }

      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so a trace whose id is still 0 gets its key
        // from the database rather than a literal 0, while any nonzero id is written as given. OR
        // ABORT makes a conflicting row, such as a repeated nonzero id, fail the statement with an
        // error instead of replacing the existing trace.
        return "INSERT OR ABORT INTO `tool_traces` (`id`,`turnId`,`roundIndex`,`toolName`,`argumentsJson`,`resultSummary`,`resultStatus`,`startedAt`,`durationMs`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }
    };
  }

  @Override
  public Object insert(final ToolTrace t, final Continuation<? super Long> $completion) {
    // The false, true flags ask for a writable connection inside a transaction; the returned
    // Object is either the new row id as a Long or the coroutine-suspended marker, which the
    // suspending caller resolves.
    return DBUtil.performSuspending(__db, false, true, _c -> runInsert(this, t, _c), $completion);
  }

  // Static so the lambda can call it with only a connection; calling it directly skips the
  // transaction performSuspending sets up. Returns the stored key: a trace with id 7 gives 7, one
  // with id 0 gives the key the database chose.
  public static long runInsert(final ToolTraceDao_Impl impl, final ToolTrace t, final SQLiteConnection _connection) {
      return impl.__insertAdapterOfToolTrace.insertAndReturnId(_connection, t);
  }

  @Override
  public Object getByTurnId(final String turnId,
      final Continuation<? super List<ToolTrace>> $completion) {
    // Rows of one turn in roundIndex order; rows sharing a roundIndex come back in no guaranteed
    // order.
    final String _sql = "SELECT * FROM tool_traces WHERE turnId = ? ORDER BY roundIndex ASC";
    // true, false: read-only connection and no transaction, since the query only reads.
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindText(_argIndex, turnId);
        // Column positions are resolved by name once, before stepping, because SELECT * leaves
        // their order to the table definition; a missing column throws here rather than during row
        // mapping.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfTurnId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "turnId");
        final int _columnIndexOfRoundIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "roundIndex");
        final int _columnIndexOfToolName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "toolName");
        final int _columnIndexOfArgumentsJson = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "argumentsJson");
        final int _columnIndexOfResultSummary = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "resultSummary");
        final int _columnIndexOfResultStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "resultStatus");
        final int _columnIndexOfStartedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "startedAt");
        final int _columnIndexOfDurationMs = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "durationMs");
        final List<ToolTrace> _result = new ArrayList<ToolTrace>();
        // Each step advances one row; an unknown turnId yields an empty list, never null.
        while (_stmt.step()) {
          final ToolTrace _item;
          final long _tmpId;
          _tmpId = _stmt.getLong(_columnIndexOfId);
          final String _tmpTurnId;
          _tmpTurnId = _stmt.getText(_columnIndexOfTurnId);
          final int _tmpRoundIndex;
          // roundIndex is read as a 64-bit value and narrowed to int, so a stored value outside
          // the int range would wrap.
          _tmpRoundIndex = (int) (_stmt.getLong(_columnIndexOfRoundIndex));
          final String _tmpToolName;
          _tmpToolName = _stmt.getText(_columnIndexOfToolName);
          final String _tmpArgumentsJson;
          _tmpArgumentsJson = _stmt.getText(_columnIndexOfArgumentsJson);
          final String _tmpResultSummary;
          _tmpResultSummary = _stmt.getText(_columnIndexOfResultSummary);
          final String _tmpResultStatus;
          _tmpResultStatus = _stmt.getText(_columnIndexOfResultStatus);
          final long _tmpStartedAt;
          _tmpStartedAt = _stmt.getLong(_columnIndexOfStartedAt);
          final long _tmpDurationMs;
          _tmpDurationMs = _stmt.getLong(_columnIndexOfDurationMs);
          // Argument order must match ToolTrace's constructor; it mirrors the nine bind positions
          // in the insert adapter.
          _item = new ToolTrace(_tmpId,_tmpTurnId,_tmpRoundIndex,_tmpToolName,_tmpArgumentsJson,_tmpResultSummary,_tmpResultStatus,_tmpStartedAt,_tmpDurationMs);
          _result.add(_item);
        }
        return _result;
      } finally {
        // Closing in finally releases the statement even when a column lookup or a read throws.
        _stmt.close();
      }
    }, $completion);
  }

  // Returns successful traces whose tool name is any of toolNames, grouped by turn and in start
  // order within each turn.
  @Override
  public Object getOkByToolNames(final List<String> toolNames,
      final Continuation<? super List<ToolTrace>> $completion) {
    final StringBuilder _stringBuilder = new StringBuilder();
    // 'ok' is a literal in the SQL, so only traces whose status equals that exact string are
    // returned.
    _stringBuilder.append("SELECT * FROM tool_traces WHERE resultStatus = 'ok' AND toolName IN (");
    final int _inputSize = toolNames.size();
    // One placeholder per name: for ["search","fetch"] the text becomes "IN (?,?)" and
    // runGetOkByToolNames binds the names at positions 1 and 2. An empty list gives "IN ()", which
    // SQLite accepts and which matches nothing. The SQL is fixed here before the connection work
    // runs, so the list must keep its size until the call completes or the binds will not match
    // the placeholders.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    // id as the last sort key makes the order total, so traces of one turn sharing a startedAt
    // still come back in a repeatable order.
    _stringBuilder.append(") ORDER BY turnId ASC, startedAt ASC, id ASC");
    final String _sql = _stringBuilder.toString();
    return DBUtil.performSuspending(__db, true, false, _c -> runGetOkByToolNames(_sql, toolNames, _c), $completion);
  }

  // Binds names in list iteration order, which lines up with the placeholders because both were
  // derived from the same list.
  public static List<ToolTrace> runGetOkByToolNames(final String _sql, final List<String> toolNames, final SQLiteConnection _connection) {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // A name listed twice is bound twice but acts as one entry in the IN list, so matching
        // rows are not duplicated.
        for (String _item : toolNames) {
          _stmt.bindText(_argIndex, _item);
          _argIndex++;
        }
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfTurnId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "turnId");
        final int _columnIndexOfRoundIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "roundIndex");
        final int _columnIndexOfToolName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "toolName");
        final int _columnIndexOfArgumentsJson = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "argumentsJson");
        final int _columnIndexOfResultSummary = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "resultSummary");
        final int _columnIndexOfResultStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "resultStatus");
        final int _columnIndexOfStartedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "startedAt");
        final int _columnIndexOfDurationMs = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "durationMs");
        final List<ToolTrace> _result = new ArrayList<ToolTrace>();
        while (_stmt.step()) {
          final ToolTrace _item_1;
          final long _tmpId;
          _tmpId = _stmt.getLong(_columnIndexOfId);
          final String _tmpTurnId;
          _tmpTurnId = _stmt.getText(_columnIndexOfTurnId);
          final int _tmpRoundIndex;
          _tmpRoundIndex = (int) (_stmt.getLong(_columnIndexOfRoundIndex));
          final String _tmpToolName;
          _tmpToolName = _stmt.getText(_columnIndexOfToolName);
          final String _tmpArgumentsJson;
          _tmpArgumentsJson = _stmt.getText(_columnIndexOfArgumentsJson);
          final String _tmpResultSummary;
          _tmpResultSummary = _stmt.getText(_columnIndexOfResultSummary);
          final String _tmpResultStatus;
          _tmpResultStatus = _stmt.getText(_columnIndexOfResultStatus);
          final long _tmpStartedAt;
          _tmpStartedAt = _stmt.getLong(_columnIndexOfStartedAt);
          final long _tmpDurationMs;
          _tmpDurationMs = _stmt.getLong(_columnIndexOfDurationMs);
          _item_1 = new ToolTrace(_tmpId,_tmpTurnId,_tmpRoundIndex,_tmpToolName,_tmpArgumentsJson,_tmpResultSummary,_tmpResultStatus,_tmpStartedAt,_tmpDurationMs);
          _result.add(_item_1);
        }
        return _result;
      } finally {
        _stmt.close();
      }
  }

  @Override
  public Object getRecent(final int limit,
      final Continuation<? super List<ToolTrace>> $completion) {
    // Newest first across all tools and statuses, unlike the by-tool and search queries, which
    // keep only 'ok' rows.
    final String _sql = "SELECT * FROM tool_traces ORDER BY startedAt DESC LIMIT ?";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // limit is bound as an integer: 0 returns no rows, and SQLite treats a negative LIMIT as
        // no limit, so -1 returns every trace.
        _stmt.bindLong(_argIndex, limit);
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfTurnId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "turnId");
        final int _columnIndexOfRoundIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "roundIndex");
        final int _columnIndexOfToolName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "toolName");
        final int _columnIndexOfArgumentsJson = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "argumentsJson");
        final int _columnIndexOfResultSummary = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "resultSummary");
        final int _columnIndexOfResultStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "resultStatus");
        final int _columnIndexOfStartedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "startedAt");
        final int _columnIndexOfDurationMs = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "durationMs");
        final List<ToolTrace> _result = new ArrayList<ToolTrace>();
        // When fewer rows exist than limit, the list is simply shorter.
        while (_stmt.step()) {
          final ToolTrace _item;
          final long _tmpId;
          _tmpId = _stmt.getLong(_columnIndexOfId);
          final String _tmpTurnId;
          _tmpTurnId = _stmt.getText(_columnIndexOfTurnId);
          final int _tmpRoundIndex;
          _tmpRoundIndex = (int) (_stmt.getLong(_columnIndexOfRoundIndex));
          final String _tmpToolName;
          _tmpToolName = _stmt.getText(_columnIndexOfToolName);
          final String _tmpArgumentsJson;
          _tmpArgumentsJson = _stmt.getText(_columnIndexOfArgumentsJson);
          final String _tmpResultSummary;
          _tmpResultSummary = _stmt.getText(_columnIndexOfResultSummary);
          final String _tmpResultStatus;
          _tmpResultStatus = _stmt.getText(_columnIndexOfResultStatus);
          final long _tmpStartedAt;
          _tmpStartedAt = _stmt.getLong(_columnIndexOfStartedAt);
          final long _tmpDurationMs;
          _tmpDurationMs = _stmt.getLong(_columnIndexOfDurationMs);
          _item = new ToolTrace(_tmpId,_tmpTurnId,_tmpRoundIndex,_tmpToolName,_tmpArgumentsJson,_tmpResultSummary,_tmpResultStatus,_tmpStartedAt,_tmpDurationMs);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Object getRecentByTool(final String toolName, final int limit,
      final Continuation<? super List<ToolTrace>> $completion) {
    return DBUtil.performSuspending(__db, true, false, _c -> runGetRecentByTool(toolName, limit, _c), $completion);
  }

  // Only successful traces of one tool, newest first; rows with equal startedAt have no set order
  // among themselves.
  public static List<ToolTrace> runGetRecentByTool(final String toolName, final int limit, final SQLiteConnection _connection) {
    final String _sql = "SELECT * FROM tool_traces WHERE resultStatus = 'ok' AND toolName = ? ORDER BY startedAt DESC LIMIT ?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindText(_argIndex, toolName);
        // Position 2 is the LIMIT placeholder; the tool name must stay at 1 to match the order of
        // the ? marks in the SQL.
        _argIndex = 2;
        _stmt.bindLong(_argIndex, limit);
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfTurnId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "turnId");
        final int _columnIndexOfRoundIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "roundIndex");
        final int _columnIndexOfToolName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "toolName");
        final int _columnIndexOfArgumentsJson = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "argumentsJson");
        final int _columnIndexOfResultSummary = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "resultSummary");
        final int _columnIndexOfResultStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "resultStatus");
        final int _columnIndexOfStartedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "startedAt");
        final int _columnIndexOfDurationMs = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "durationMs");
        final List<ToolTrace> _result = new ArrayList<ToolTrace>();
        while (_stmt.step()) {
          final ToolTrace _item;
          final long _tmpId;
          _tmpId = _stmt.getLong(_columnIndexOfId);
          final String _tmpTurnId;
          _tmpTurnId = _stmt.getText(_columnIndexOfTurnId);
          final int _tmpRoundIndex;
          _tmpRoundIndex = (int) (_stmt.getLong(_columnIndexOfRoundIndex));
          final String _tmpToolName;
          _tmpToolName = _stmt.getText(_columnIndexOfToolName);
          final String _tmpArgumentsJson;
          _tmpArgumentsJson = _stmt.getText(_columnIndexOfArgumentsJson);
          final String _tmpResultSummary;
          _tmpResultSummary = _stmt.getText(_columnIndexOfResultSummary);
          final String _tmpResultStatus;
          _tmpResultStatus = _stmt.getText(_columnIndexOfResultStatus);
          final long _tmpStartedAt;
          _tmpStartedAt = _stmt.getLong(_columnIndexOfStartedAt);
          final long _tmpDurationMs;
          _tmpDurationMs = _stmt.getLong(_columnIndexOfDurationMs);
          _item = new ToolTrace(_tmpId,_tmpTurnId,_tmpRoundIndex,_tmpToolName,_tmpArgumentsJson,_tmpResultSummary,_tmpResultStatus,_tmpStartedAt,_tmpDurationMs);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
  }

  @Override
  public Object searchArgs(final String query, final int limit,
      final Continuation<? super List<ToolTrace>> $completion) {
    return DBUtil.performSuspending(__db, true, false, _c -> runSearchArgs(query, limit, _c), $completion);
  }

  public static List<ToolTrace> runSearchArgs(final String query, final int limit, final SQLiteConnection _connection) {
    // The query is wrapped in % on both sides, so it matches anywhere in argumentsJson. A % or _
    // inside query still acts as a wildcard; a backslash before one makes it literal because of
    // ESCAPE '\' (written '\\' in the Java string). For example query "a\_b" matches only "a_b",
    // while "a_b" also matches "axb". An empty query matches every 'ok' trace with a non-null
    // argumentsJson, and SQLite's LIKE ignores ASCII letter case by default.
    final String _sql = "SELECT * FROM tool_traces WHERE resultStatus = 'ok' AND argumentsJson LIKE '%' || ? || '%' ESCAPE '\\' ORDER BY startedAt DESC LIMIT ?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // query is bound unchanged; escaping wildcards is left to the caller.
        _stmt.bindText(_argIndex, query);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, limit);
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfTurnId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "turnId");
        final int _columnIndexOfRoundIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "roundIndex");
        final int _columnIndexOfToolName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "toolName");
        final int _columnIndexOfArgumentsJson = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "argumentsJson");
        final int _columnIndexOfResultSummary = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "resultSummary");
        final int _columnIndexOfResultStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "resultStatus");
        final int _columnIndexOfStartedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "startedAt");
        final int _columnIndexOfDurationMs = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "durationMs");
        final List<ToolTrace> _result = new ArrayList<ToolTrace>();
        while (_stmt.step()) {
          final ToolTrace _item;
          final long _tmpId;
          _tmpId = _stmt.getLong(_columnIndexOfId);
          final String _tmpTurnId;
          _tmpTurnId = _stmt.getText(_columnIndexOfTurnId);
          final int _tmpRoundIndex;
          _tmpRoundIndex = (int) (_stmt.getLong(_columnIndexOfRoundIndex));
          final String _tmpToolName;
          _tmpToolName = _stmt.getText(_columnIndexOfToolName);
          final String _tmpArgumentsJson;
          _tmpArgumentsJson = _stmt.getText(_columnIndexOfArgumentsJson);
          final String _tmpResultSummary;
          _tmpResultSummary = _stmt.getText(_columnIndexOfResultSummary);
          final String _tmpResultStatus;
          _tmpResultStatus = _stmt.getText(_columnIndexOfResultStatus);
          final long _tmpStartedAt;
          _tmpStartedAt = _stmt.getLong(_columnIndexOfStartedAt);
          final long _tmpDurationMs;
          _tmpDurationMs = _stmt.getLong(_columnIndexOfDurationMs);
          _item = new ToolTrace(_tmpId,_tmpTurnId,_tmpRoundIndex,_tmpToolName,_tmpArgumentsJson,_tmpResultSummary,_tmpResultStatus,_tmpStartedAt,_tmpDurationMs);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
  }

  @Override
  public Flow countByToolFlow(final String toolName) {
    final String _sql = "SELECT COUNT(*) FROM tool_traces WHERE toolName = ?";
    // Room watches the listed table tool_traces and re-runs the lambda after writes to it,
    // emitting the fresh count; false means no transaction. Nothing runs until the Flow is
    // collected, and its values are Integer counts.
    return FlowUtil.createFlow(__db, false, new String[] {"tool_traces"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindText(_argIndex, toolName);
        final int _result;
        // COUNT(*) yields exactly one row even for a toolName with no traces, in which case it
        // holds 0; the else branch only covers a missing row and also reports 0.
        if (_stmt.step()) {
          // The count is the sole result column, at position 0, narrowed to int.
          _result = (int) (_stmt.getLong(0));
        } else {
          _result = 0;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public Object getAllForBothLengthScan(final Continuation<? super List<TraceLengths>> $completion) {
    // Measures text without loading it: LENGTH counts the characters of a text value, so a summary
    // "héllo" gives 5, not its 6 UTF-8 bytes. No WHERE clause, so every trace is scanned whatever
    // its status.
    final String _sql = "SELECT id, LENGTH(resultSummary) AS chars, LENGTH(argumentsJson) AS argChars FROM tool_traces";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Fixed positions follow the select list id, chars, argChars, so reordering the SELECT
        // means changing these constants too.
        final int _columnIndexOfId = 0;
        final int _columnIndexOfResultChars = 1;
        final int _columnIndexOfArgumentsChars = 2;
        final List<TraceLengths> _result = new ArrayList<TraceLengths>();
        while (_stmt.step()) {
          final TraceLengths _item;
          final long _tmpId;
          _tmpId = _stmt.getLong(_columnIndexOfId);
          final int _tmpResultChars;
          _tmpResultChars = (int) (_stmt.getLong(_columnIndexOfResultChars));
          final int _tmpArgumentsChars;
          _tmpArgumentsChars = (int) (_stmt.getLong(_columnIndexOfArgumentsChars));
          // TraceLengths receives id, result length and argument length in that order.
          _item = new TraceLengths(_tmpId,_tmpResultChars,_tmpArgumentsChars);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Object getAllForLengthScan(final Continuation<? super List<TraceLength>> $completion) {
    // Same full-table scan as getAllForBothLengthScan, reading only the summary length.
    final String _sql = "SELECT id, LENGTH(resultSummary) AS chars FROM tool_traces";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _columnIndexOfId = 0;
        final int _columnIndexOfResultChars = 1;
        final List<TraceLength> _result = new ArrayList<TraceLength>();
        while (_stmt.step()) {
          final TraceLength _item;
          final long _tmpId;
          _tmpId = _stmt.getLong(_columnIndexOfId);
          final int _tmpResultChars;
          _tmpResultChars = (int) (_stmt.getLong(_columnIndexOfResultChars));
          _item = new TraceLength(_tmpId,_tmpResultChars);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Object getById(final long id, final Continuation<? super ToolTrace> $completion) {
    return DBUtil.performSuspending(__db, true, false, _c -> runGetById(id, _c), $completion);
  }

  // Returns null when no trace has this id.
  public static ToolTrace runGetById(final long id, final SQLiteConnection _connection) {
    final String _sql = "SELECT * FROM tool_traces WHERE id = ?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, id);
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfTurnId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "turnId");
        final int _columnIndexOfRoundIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "roundIndex");
        final int _columnIndexOfToolName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "toolName");
        final int _columnIndexOfArgumentsJson = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "argumentsJson");
        final int _columnIndexOfResultSummary = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "resultSummary");
        final int _columnIndexOfResultStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "resultStatus");
        final int _columnIndexOfStartedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "startedAt");
        final int _columnIndexOfDurationMs = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "durationMs");
        final ToolTrace _result;
        // One step is enough because rows are matched by id; any further row would be ignored.
        if (_stmt.step()) {
          final long _tmpId;
          _tmpId = _stmt.getLong(_columnIndexOfId);
          final String _tmpTurnId;
          _tmpTurnId = _stmt.getText(_columnIndexOfTurnId);
          final int _tmpRoundIndex;
          _tmpRoundIndex = (int) (_stmt.getLong(_columnIndexOfRoundIndex));
          final String _tmpToolName;
          _tmpToolName = _stmt.getText(_columnIndexOfToolName);
          final String _tmpArgumentsJson;
          _tmpArgumentsJson = _stmt.getText(_columnIndexOfArgumentsJson);
          final String _tmpResultSummary;
          _tmpResultSummary = _stmt.getText(_columnIndexOfResultSummary);
          final String _tmpResultStatus;
          _tmpResultStatus = _stmt.getText(_columnIndexOfResultStatus);
          final long _tmpStartedAt;
          _tmpStartedAt = _stmt.getLong(_columnIndexOfStartedAt);
          final long _tmpDurationMs;
          _tmpDurationMs = _stmt.getLong(_columnIndexOfDurationMs);
          _result = new ToolTrace(_tmpId,_tmpTurnId,_tmpRoundIndex,_tmpToolName,_tmpArgumentsJson,_tmpResultSummary,_tmpResultStatus,_tmpStartedAt,_tmpDurationMs);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
  }

  @Override
  public Object deleteByTurnId(final String turnId, final Continuation<? super Unit> $completion) {
    final String _sql = "DELETE FROM tool_traces WHERE turnId = ?";
    // false, true: writable connection inside a transaction, since the statement changes data.
    final Object _outcome = DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindText(_argIndex, turnId);
        // A single step executes the DELETE, removing every trace of the turn; an unknown turnId
        // deletes nothing and raises no error.
        _stmt.step();
      } finally {
        _stmt.close();
      }
      return Unit.INSTANCE;
    }, $completion);
    // performSuspending may return the suspended marker, which must be passed back unchanged so
    // the caller is resumed later; only a finished call is reported as Unit.
    if (_outcome == CoroutineSingletons.COROUTINE_SUSPENDED) {
      return _outcome;
    }
    return Unit.INSTANCE;
  }

  public static final class Companion {
    /**
     * Accepts the marker argument and delegates to the private constructor; the static Companion
     * field is built through it.
     */
    public Companion(DefaultConstructorMarker marker) {
      this();
    }

    /**
     * Empty list: no type converters are needed, since every column read or bound here is a long,
     * an int or a String.
     */
    public final List<KClass<?>> getRequiredConverters() {
      return Collections.emptyList();
    }

    private Companion() {
    }
  }
}
