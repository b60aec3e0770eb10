/*
 * Implements FeedTaskDao on Room by running SQL against two tables: feed_tasks, with one row per
 * task holding its kind, status and page total, and feed_pages, with one row per page holding its
 * text or a failed flag. Each call goes through DBUtil.performSuspending, which runs writes in a
 * transaction and marks reads as read-only. savePage only updates rows that already exist, so a
 * page must first be created by insertPages before its result can be stored. A page is pending
 * while its text is NULL and failed is 0, and it is done once either is set; getPendingPages and
 * getDonePageCount split the pages by that rule.
 */
package com.zaltetor.huibrain2.data;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.reflect.KClass;

import kotlin.coroutines.Continuation;
import androidx.sqlite.SQLiteStatement;
import androidx.sqlite.SQLiteConnection;
import kotlin.Unit;

public final class FeedTaskDao_Impl implements FeedTaskDao {
  public static final Companion Companion = new Companion();

  /**
   * Database through which every statement below gets its connection.
   */
  private final RoomDatabase __db;

  private final EntityInsertAdapter<FeedTask> __insertAdapterOfFeedTask;

  private final EntityInsertAdapter<FeedPage> __insertAdapterOfFeedPage;

  /**
   * Builds both insert adapters once. Each insert call passes in the connection it should run on.
   */
  public FeedTaskDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfFeedTask = new FeedTaskDao_Impl$1();
    this.__insertAdapterOfFeedPage = new FeedTaskDao_Impl$2();
  }

  /**
   * Inserts or replaces the task row in a write transaction, and the lambda forwards the
   * connection Room supplies to runInsertTask.
   */
  @Override
  public Object insertTask(final FeedTask task,
      final Continuation $completion) {
    return DBUtil.performSuspending(__db, false, true, _c -> runInsertTask(this, task, _c), $completion);
  }

  /**
   * Runs the task insert on the given connection and returns Unit.INSTANCE as the completed value
   * of the suspending call.
   */
  public static Unit runInsertTask(final FeedTaskDao_Impl impl, final FeedTask task, final SQLiteConnection _connection) {
      impl.__insertAdapterOfFeedTask.insert(_connection, task);
      return Unit.INSTANCE;
  }

  /**
   * Inserts the whole list inside one transaction. A page that conflicts with an existing row is
   * skipped by INSERT OR IGNORE rather than overwritten.
   */
  @Override
  public Object insertPages(final List<FeedPage> pages,
      final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, _c -> runInsertPages(this, pages, _c), $completion);
  }

  /**
   * Hands the full list to the adapter, which binds and runs the insert once for each page.
   */
  public static Unit runInsertPages(final FeedTaskDao_Impl impl, final List<FeedPage> pages, final SQLiteConnection _connection) {
      impl.__insertAdapterOfFeedPage.insert(_connection, pages);
      return Unit.INSTANCE;
  }

  /**
   * Records the outcome of one page, matched on taskId and index together. A null text is stored
   * as NULL, which leaves the page pending unless failed is true. If no row matches, the UPDATE
   * changes nothing and raises no error.
   */
  @Override
  public Object savePage(final String taskId, final int index, final String text,
      final boolean failed, final long now,
      final Continuation $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final String _sql = "UPDATE feed_pages SET text = ?, failed = ?, updatedAt = ? WHERE taskId = ? AND pageIndex = ?";
      try {
        final SQLiteStatement _stmt = _connection.prepare(_sql);
        try {
          int _argIndex = 1;
          if (text == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindText(_argIndex, text);
          }
          _argIndex = 2;
          // failed is stored as exactly 1 or 0, the two values that the failed = 0 and failed = 1
          // filters in the queries below test for.
          final int _tmp = failed ? 1 : 0;
          _stmt.bindLong(_argIndex, _tmp);
          _argIndex = 3;
          _stmt.bindLong(_argIndex, now);
          _argIndex = 4;
          _stmt.bindText(_argIndex, taskId);
          _argIndex = 5;
          _stmt.bindLong(_argIndex, index);
          // A single step runs the UPDATE, and there is no result row to read.
          _stmt.step();
        } finally {
          // Closing in finally releases the prepared statement even when binding or stepping
          // throws.
          _stmt.close();
        }
        return Unit.INSTANCE;
      } catch (Throwable throwable) {
        throw throwable;
      }
    }, $completion);
  }

  /**
   * Changes only the task row's page total and timestamp. This statement neither creates nor
   * removes any page rows.
   */
  @Override
  public Object updateTotalPages(final String taskId, final int totalPages, final long now,
      final Continuation $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final String _sql = "UPDATE feed_tasks SET totalPages = ?, updatedAt = ? WHERE taskId = ?";
      try {
        final SQLiteStatement _stmt = _connection.prepare(_sql);
        try {
          int _argIndex = 1;
          _stmt.bindLong(_argIndex, totalPages);
          _argIndex = 2;
          _stmt.bindLong(_argIndex, now);
          _argIndex = 3;
          _stmt.bindText(_argIndex, taskId);
          _stmt.step();
        } finally {
          _stmt.close();
        }
        return Unit.INSTANCE;
      } catch (Throwable throwable) {
        throw throwable;
      }
    }, $completion);
  }

  /**
   * Stores status exactly as given. getLiveTasks returns only the statuses RUNNING, RETRYING and
   * SUSPENDED, so any other string drops the task from that list.
   */
  @Override
  public Object updateStatus(final String taskId, final String status, final long now,
      final Continuation $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final String _sql = "UPDATE feed_tasks SET status = ?, updatedAt = ? WHERE taskId = ?";
      try {
        final SQLiteStatement _stmt = _connection.prepare(_sql);
        try {
          int _argIndex = 1;
          _stmt.bindText(_argIndex, status);
          _argIndex = 2;
          _stmt.bindLong(_argIndex, now);
          _argIndex = 3;
          _stmt.bindText(_argIndex, taskId);
          _stmt.step();
        } finally {
          _stmt.close();
        }
        return Unit.INSTANCE;
      } catch (Throwable throwable) {
        throw throwable;
      }
    }, $completion);
  }

  /**
   * Removes every page row of the task, while the task's row in feed_tasks is left untouched by
   * this statement.
   */
  @Override
  public Object deletePages(final String taskId,
      final Continuation $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final String _sql = "DELETE FROM feed_pages WHERE taskId = ?";
      try {
        final SQLiteStatement _stmt = _connection.prepare(_sql);
        try {
          int _argIndex = 1;
          _stmt.bindText(_argIndex, taskId);
          _stmt.step();
        } finally {
          _stmt.close();
        }
        return Unit.INSTANCE;
      } catch (Throwable throwable) {
        throw throwable;
      }
    }, $completion);
  }

  /**
   * Removes only the task row, since this statement does not touch feed_pages.
   */
  @Override
  public Object deleteTask(final String taskId,
      final Continuation $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final String _sql = "DELETE FROM feed_tasks WHERE taskId = ?";
      try {
        final SQLiteStatement _stmt = _connection.prepare(_sql);
        try {
          int _argIndex = 1;
          _stmt.bindText(_argIndex, taskId);
          _stmt.step();
        } finally {
          _stmt.close();
        }
        return Unit.INSTANCE;
      } catch (Throwable throwable) {
        throw throwable;
      }
    }, $completion);
  }

  /**
   * Returns the pages still awaiting a result (text NULL and failed 0) in ascending pageIndex
   * order, or an empty list when none match.
   */
  @Override
  public Object getPendingPages(final String taskId,
      final Continuation $completion) {
    final String _sql = "SELECT * FROM feed_pages WHERE taskId = ? AND text IS NULL AND failed = 0 ORDER BY pageIndex ASC";
    // Runs read-only and outside a transaction, the reverse of the two flags the write methods
    // pass.
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      try {
        final SQLiteStatement _stmt = _connection.prepare(_sql);
        try {
          int _argIndex = 1;
          _stmt.bindText(_argIndex, taskId);
          // The SELECT * columns are resolved by name once before the loop, and a missing column
          // throws instead of being read from the wrong index.
          final int _columnIndexOfTaskId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "taskId");
          final int _columnIndexOfPageIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pageIndex");
          final int _columnIndexOfText = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "text");
          final int _columnIndexOfFailed = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "failed");
          final int _columnIndexOfUpdatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updatedAt");
          final List<FeedPage> _result = new ArrayList<FeedPage>();
          while (_stmt.step()) {
            final FeedPage _item;
            final String _tmpTaskId;
            _tmpTaskId = _stmt.getText(_columnIndexOfTaskId);
            final int _tmpPageIndex;
            // pageIndex comes back as a long and is narrowed to int, and a value that was written
            // from an int fits exactly.
            _tmpPageIndex = (int) (_stmt.getLong(_columnIndexOfPageIndex));
            final String _tmpText;
            // A NULL text stays null rather than becoming an empty string, so the page's pending
            // state survives the mapping.
            if (_stmt.isNull(_columnIndexOfText)) {
              _tmpText = null;
            } else {
              _tmpText = _stmt.getText(_columnIndexOfText);
            }
            final boolean _tmpFailed;
            final int _tmp;
            _tmp = (int) (_stmt.getLong(_columnIndexOfFailed));
            // Any nonzero stored value reads back as true.
            _tmpFailed = _tmp != 0;
            final long _tmpUpdatedAt;
            _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt);
            _item = new FeedPage(_tmpTaskId,_tmpPageIndex,_tmpText,_tmpFailed,_tmpUpdatedAt);
            _result.add(_item);
          }
          return _result;
        } finally {
          _stmt.close();
        }
      } catch (Throwable throwable) {
        throw throwable;
      }
    }, $completion);
  }

  /**
   * Lists the tasks whose status is RUNNING, RETRYING or SUSPENDED, oldest createdAt first, and
   * leaves out every other status.
   */
  @Override
  public Object getLiveTasks(
      final Continuation $completion) {
    return DBUtil.performSuspending(__db, true, false, _c -> runGetLiveTasks(_c), $completion);
  }

  public static List<FeedTask> runGetLiveTasks(final SQLiteConnection _connection) {
    final String _sql = "SELECT * FROM feed_tasks WHERE status IN ('RUNNING','RETRYING','SUSPENDED') ORDER BY createdAt ASC";
      try {
        final SQLiteStatement _stmt = _connection.prepare(_sql);
        try {
          final int _columnIndexOfTaskId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "taskId");
          final int _columnIndexOfKind = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "kind");
          final int _columnIndexOfEnableThinking = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "enableThinking");
          final int _columnIndexOfTotalPages = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "totalPages");
          final int _columnIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "status");
          final int _columnIndexOfCreatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createdAt");
          final int _columnIndexOfUpdatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updatedAt");
          final List<FeedTask> _result = new ArrayList<FeedTask>();
          // Each result row is mapped to one FeedTask in the query's createdAt order.
          while (_stmt.step()) {
            final FeedTask _item;
            final String _tmpTaskId;
            _tmpTaskId = _stmt.getText(_columnIndexOfTaskId);
            final String _tmpKind;
            _tmpKind = _stmt.getText(_columnIndexOfKind);
            final boolean _tmpEnableThinking;
            final int _tmp;
            _tmp = (int) (_stmt.getLong(_columnIndexOfEnableThinking));
            _tmpEnableThinking = _tmp != 0;
            final int _tmpTotalPages;
            // totalPages is narrowed from the stored long back to int.
            _tmpTotalPages = (int) (_stmt.getLong(_columnIndexOfTotalPages));
            final String _tmpStatus;
            _tmpStatus = _stmt.getText(_columnIndexOfStatus);
            final long _tmpCreatedAt;
            _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt);
            final long _tmpUpdatedAt;
            _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt);
            _item = new FeedTask(_tmpTaskId,_tmpKind,_tmpEnableThinking,_tmpTotalPages,_tmpStatus,_tmpCreatedAt,_tmpUpdatedAt);
            _result.add(_item);
          }
          return _result;
        } finally {
          _stmt.close();
        }
      } catch (Throwable throwable) {
        throw throwable;
      }
  }

  /**
   * Reads at most one task: only the first row is examined, and null is returned when no task has
   * this taskId.
   */
  @Override
  public Object getTask(final String taskId,
      final Continuation $completion) {
    final String _sql = "SELECT * FROM feed_tasks WHERE taskId = ?";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      try {
        final SQLiteStatement _stmt = _connection.prepare(_sql);
        try {
          int _argIndex = 1;
          _stmt.bindText(_argIndex, taskId);
          final int _columnIndexOfTaskId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "taskId");
          final int _columnIndexOfKind = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "kind");
          final int _columnIndexOfEnableThinking = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "enableThinking");
          final int _columnIndexOfTotalPages = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "totalPages");
          final int _columnIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "status");
          final int _columnIndexOfCreatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createdAt");
          final int _columnIndexOfUpdatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updatedAt");
          final FeedTask _result;
          if (_stmt.step()) {
            final String _tmpTaskId;
            _tmpTaskId = _stmt.getText(_columnIndexOfTaskId);
            final String _tmpKind;
            _tmpKind = _stmt.getText(_columnIndexOfKind);
            final boolean _tmpEnableThinking;
            final int _tmp;
            _tmp = (int) (_stmt.getLong(_columnIndexOfEnableThinking));
            _tmpEnableThinking = _tmp != 0;
            final int _tmpTotalPages;
            _tmpTotalPages = (int) (_stmt.getLong(_columnIndexOfTotalPages));
            final String _tmpStatus;
            _tmpStatus = _stmt.getText(_columnIndexOfStatus);
            final long _tmpCreatedAt;
            _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt);
            final long _tmpUpdatedAt;
            _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt);
            _result = new FeedTask(_tmpTaskId,_tmpKind,_tmpEnableThinking,_tmpTotalPages,_tmpStatus,_tmpCreatedAt,_tmpUpdatedAt);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _stmt.close();
        }
      } catch (Throwable throwable) {
        throw throwable;
      }
    }, $completion);
  }

  /**
   * Returns every page of the task, whether pending, done or failed, in ascending pageIndex order.
   */
  @Override
  public Object getAllPages(final String taskId,
      final Continuation $completion) {
    final String _sql = "SELECT * FROM feed_pages WHERE taskId = ? ORDER BY pageIndex ASC";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      try {
        final SQLiteStatement _stmt = _connection.prepare(_sql);
        try {
          int _argIndex = 1;
          _stmt.bindText(_argIndex, taskId);
          final int _columnIndexOfTaskId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "taskId");
          final int _columnIndexOfPageIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pageIndex");
          final int _columnIndexOfText = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "text");
          final int _columnIndexOfFailed = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "failed");
          final int _columnIndexOfUpdatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updatedAt");
          final List<FeedPage> _result = new ArrayList<FeedPage>();
          while (_stmt.step()) {
            final FeedPage _item;
            final String _tmpTaskId;
            _tmpTaskId = _stmt.getText(_columnIndexOfTaskId);
            final int _tmpPageIndex;
            _tmpPageIndex = (int) (_stmt.getLong(_columnIndexOfPageIndex));
            final String _tmpText;
            if (_stmt.isNull(_columnIndexOfText)) {
              _tmpText = null;
            } else {
              _tmpText = _stmt.getText(_columnIndexOfText);
            }
            final boolean _tmpFailed;
            final int _tmp;
            _tmp = (int) (_stmt.getLong(_columnIndexOfFailed));
            _tmpFailed = _tmp != 0;
            final long _tmpUpdatedAt;
            _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt);
            _item = new FeedPage(_tmpTaskId,_tmpPageIndex,_tmpText,_tmpFailed,_tmpUpdatedAt);
            _result.add(_item);
          }
          return _result;
        } finally {
          _stmt.close();
        }
      } catch (Throwable throwable) {
        throw throwable;
      }
    }, $completion);
  }

  /**
   * Counts the pages that have a result, meaning stored text or failed = 1. Example: of 5 pages, 2
   * with text and 1 failed with NULL text gives 3, while getPendingPages returns the other 2. A
   * page with both text and failed = 1 is counted once.
   */
  @Override
  public Object getDonePageCount(final String taskId,
      final Continuation $completion) {
    final String _sql = "SELECT COUNT(*) FROM feed_pages WHERE taskId = ? AND (text IS NOT NULL OR failed = 1)";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      try {
        final SQLiteStatement _stmt = _connection.prepare(_sql);
        try {
          int _argIndex = 1;
          _stmt.bindText(_argIndex, taskId);
          final Integer _result;
          // COUNT(*) yields one row, so the 0 fallback is reached only if the statement returns no
          // row at all.
          if (_stmt.step()) {
            final int _tmp;
            _tmp = (int) (_stmt.getLong(0));
            _result = _tmp;
          } else {
            _result = 0;
          }
          return _result;
        } finally {
          _stmt.close();
        }
      } catch (Throwable throwable) {
        throw throwable;
      }
    }, $completion);
  }

  /**
   * Collects the id of every task regardless of status, in whatever order SQLite returns them,
   * because the query has no ORDER BY.
   */
  @Override
  public Object getAllTaskIds(
      final Continuation $completion) {
    return DBUtil.performSuspending(__db, true, false, _c -> runGetAllTaskIds(_c), $completion);
  }

  public static List<String> runGetAllTaskIds(final SQLiteConnection _connection) {
    final String _sql = "SELECT taskId FROM feed_tasks";
      try {
        final SQLiteStatement _stmt = _connection.prepare(_sql);
        try {
          final List<String> _result = new ArrayList<String>();
          while (_stmt.step()) {
            final String _item;
            // Column 0 is the only column selected.
            _item = _stmt.getText(0);
            _result.add(_item);
          }
          return _result;
        } finally {
          _stmt.close();
        }
      } catch (Throwable throwable) {
        throw throwable;
      }
  }

  public static final class Companion {
    private Companion() {
    }

    /**
     * Reports that this DAO needs no type converters, because every field maps directly to a text
     * or integer column.
     */
    public final List<KClass<?>> getRequiredConverters() {
      return Collections.emptyList();
    }
  }
}
