/*
 * Implements the message DAO over the `messages` table using Room's connection-based API. Each
 * interface method hands a lambda to `DBUtil.performSuspending`, or to `FlowUtil.createFlow` for
 * the full list, and Room supplies a `SQLiteConnection` to that lambda. The lambda calls a static
 * `run*` method, which pairs a fixed SQL string with a private body. That body prepares, binds,
 * steps, maps and closes the statement. Read bodies map each row into a `Message` by column name.
 * Write bodies return the new row id, a changed-row count or `Unit`.
 */
package com.zaltetor.huibrain2.data;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.coroutines.FlowUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteConnectionUtil;
import androidx.room.util.SQLiteStatementUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlinx.coroutines.flow.Flow;
import kotlin.reflect.KClass;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;
import kotlin.Unit;

public final class MessageDao_Impl implements MessageDao {
   private final RoomDatabase __db;
   /**
    * Built once in the constructor and used only by `insert`, through `insertAndReturnId`, to bind
    * a `Message` into the nine-placeholder INSERT below.
    */
   private final EntityInsertAdapter<Message> __insertAdapterOfMessage;
   /**
    * Its only accessor, `getRequiredConverters`, returns an empty list.
    */
   public static final MessageDao_Impl.Companion Companion = new MessageDao_Impl.Companion((DefaultConstructorMarker)null);

   public MessageDao_Impl(RoomDatabase __db) {
      this.__db = __db;
      this.__insertAdapterOfMessage = new EntityInsertAdapter<Message>() {
         @Override
         public void bind(SQLiteStatement statement, Message entity) {
            // Bind positions 1 to 9 must match the column order in `createQuery`. Position 1 is
            // wrapped in `nullif(?, 0)`, so a message whose id is 0 is inserted with a NULL id.
            statement.bindLong(1, entity.getId());
            statement.bindText(2, entity.getContent());
            // The boolean is stored as 1 or 0; the read bodies turn any nonzero value back into
            // true.
            statement.bindLong(3, entity.isUser() ? 1L : 0L);
            statement.bindText(4, entity.getStatus());
            statement.bindLong(5, entity.getTimestamp());
            statement.bindText(6, entity.getTurnId());
            // Only the last three fields are checked for null and bound as SQL NULL when absent.
            // Content, status and turnId are bound directly.
            String attachmentNames = entity.getAttachmentNames();
            if (attachmentNames == null) {
               statement.bindNull(7);
            } else {
               statement.bindText(7, attachmentNames);
            }

            String displayText = entity.getDisplayText();
            if (displayText == null) {
               statement.bindNull(8);
            } else {
               statement.bindText(8, displayText);
            }

            Long resentAt = entity.getResentAt();
            if (resentAt == null) {
               statement.bindNull(9);
            } else {
               statement.bindLong(9, resentAt);
            }

         }

         @Override
         public String createQuery() {
            // OR ABORT makes a constraint violation abort this statement and throw, rather than
            // replace or skip the row.
            return "INSERT OR ABORT INTO `messages` (`id`,`content`,`isUser`,`status`,`timestamp`,`turnId`,`attachmentNames`,`displayText`,`resentAt`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
         }
      };
   }

   // Entry points invoked by the task lambdas; each passes its SQL to the matching query body.
   public static List runGetByTurnId(SQLiteConnection _connection, String turnId) {
      // This query has no ORDER BY, so rows come back in whatever order SQLite yields, unlike
      // `getAllMessages`.
      return getByTurnId$lambda$3("SELECT * FROM messages WHERE turnId = ?", turnId, _connection);
   }

   public static List runGetAllMessages(SQLiteConnection _connection) {
      // Ascending timestamp, so the oldest message comes first in the list and in every emission
      // of the flow.
      return getAllMessages$lambda$1("SELECT * FROM messages ORDER BY timestamp ASC", _connection);
   }

   public static long runInsert(MessageDao_Impl dao, Message message, SQLiteConnection _connection) {
      return insert$lambda$0(dao, message, _connection);
   }

   public static int runUpdateDraftContent(long id, SQLiteConnection _connection, String newContent, boolean isFinal) {
      // `isFinal` is bound as 1 or 0. With 1 the CASE sets status to 'final'; with 0 it keeps the
      // current status. The WHERE only matches a row still in 'draft'. For example, row 5 in draft
      // with `isFinal` true gets its new content and becomes final, returning 1. A second call
      // then matches nothing and returns 0.
      return updateDraftContent$lambda$5("UPDATE messages SET content = ?, status = CASE WHEN ? THEN 'final' ELSE status END WHERE id = ? AND status = 'draft'",
              newContent, isFinal, id, _connection);
   }

   /**
    * Steps the DELETE once and never reads a change count. The statement is closed in finally
    * whether the step succeeds or throws.
    */
   private static final Unit deleteByTurnId$lambda$7(String _sql, String turnId, SQLiteConnection _connection) {
      try {
         SQLiteStatement _stmt = _connection.prepare(_sql);
         try {
            _stmt.bindText(1, turnId);
            _stmt.step();
         } finally {
            _stmt.close();
         }
         return Unit.INSTANCE;
      } catch (Throwable thrown) {
         // Any failure, including a checked one from the driver, propagates unchanged to the
         // caller.
         throw rethrow$(thrown);
      }
   }

   public static Unit runDeleteByTurnId(SQLiteConnection _connection, String turnId) {
      return deleteByTurnId$lambda$7("DELETE FROM messages WHERE turnId = ?", turnId, _connection);
   }

   public static int runMarkResent(String turnId, long now, SQLiteConnection _connection) {
      // Stamps `resentAt` only on rows of this turn that are user messages and still drafts.
      // Non-user or final rows keep their existing value.
      return markResent$lambda$6("UPDATE messages SET resentAt = ? WHERE turnId = ? AND isUser = 1 AND status = 'draft'",
              now, turnId, _connection);
   }

   public static Message runGetLatestUserDraft(SQLiteConnection _connection) {
      // Newest user draft first, cut to one row; the body returns null when no row matches.
      return getLatestUserDraft$lambda$4("SELECT * FROM messages WHERE isUser = 1 AND status = 'draft' ORDER BY timestamp DESC LIMIT 1",
              _connection);
   }

   private static final List getAllMessages$lambda$1(String _sql, SQLiteConnection _connection) {
      try {
         SQLiteStatement _stmt = _connection.prepare(_sql);
         List _result;
         try {
            // Columns are located by name, so the column order of SELECT * does not matter. The
            // lookup throws if any of the nine columns is missing.
            int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
            int _columnIndexOfContent = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "content");
            int _columnIndexOfIsUser = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isUser");
            int _columnIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "status");
            int _columnIndexOfTimestamp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "timestamp");
            int _columnIndexOfTurnId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "turnId");
            int _columnIndexOfAttachmentNames = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "attachmentNames");
            int _columnIndexOfDisplayText = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "displayText");
            int _columnIndexOfResentAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "resentAt");
            // A query with no matching rows yields an empty list, not null.
            _result = new ArrayList<>();
            while (_stmt.step()) {
               long id = _stmt.getLong(_columnIndexOfId);
               String content = _stmt.getText(_columnIndexOfContent);
               boolean isUser = (int) _stmt.getLong(_columnIndexOfIsUser) != 0;
               String status = _stmt.getText(_columnIndexOfStatus);
               long timestamp = _stmt.getLong(_columnIndexOfTimestamp);
               String turnId = _stmt.getText(_columnIndexOfTurnId);
               // Nullable columns are tested with `isNull` before reading so an absent value
               // becomes Java null. Content, status and turnId are read without that test.
               String attachmentNames = _stmt.isNull(_columnIndexOfAttachmentNames) ? null : _stmt.getText(_columnIndexOfAttachmentNames);
               String displayText = _stmt.isNull(_columnIndexOfDisplayText) ? null : _stmt.getText(_columnIndexOfDisplayText);
               Long resentAt = null;
               if (!_stmt.isNull(_columnIndexOfResentAt)) {
                  resentAt = _stmt.getLong(_columnIndexOfResentAt);
               }
               _result.add(new Message(id, content, isUser, status, timestamp, turnId, attachmentNames, displayText, resentAt));
            }
         } finally {
            // Closing in finally releases the statement even when column lookup or row mapping
            // throws.
            _stmt.close();
         }
         return _result;
      } catch (Throwable thrown) {
         throw rethrow$(thrown);
      }
   }

   private static final List getByTurnId$lambda$3(String _sql, String $turnId, SQLiteConnection _connection) {
      try {
         SQLiteStatement _stmt = _connection.prepare(_sql);
         List _result;
         try {
            // The turnId must be bound before the first `step` call in the loop below.
            _stmt.bindText(1, $turnId);
            int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
            int _columnIndexOfContent = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "content");
            int _columnIndexOfIsUser = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isUser");
            int _columnIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "status");
            int _columnIndexOfTimestamp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "timestamp");
            int _columnIndexOfTurnId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "turnId");
            int _columnIndexOfAttachmentNames = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "attachmentNames");
            int _columnIndexOfDisplayText = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "displayText");
            int _columnIndexOfResentAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "resentAt");
            _result = new ArrayList<>();
            while (_stmt.step()) {
               long id = _stmt.getLong(_columnIndexOfId);
               String content = _stmt.getText(_columnIndexOfContent);
               boolean isUser = (int) _stmt.getLong(_columnIndexOfIsUser) != 0;
               String status = _stmt.getText(_columnIndexOfStatus);
               long timestamp = _stmt.getLong(_columnIndexOfTimestamp);
               String turnId = _stmt.getText(_columnIndexOfTurnId);
               String attachmentNames = _stmt.isNull(_columnIndexOfAttachmentNames) ? null : _stmt.getText(_columnIndexOfAttachmentNames);
               String displayText = _stmt.isNull(_columnIndexOfDisplayText) ? null : _stmt.getText(_columnIndexOfDisplayText);
               Long resentAt = null;
               if (!_stmt.isNull(_columnIndexOfResentAt)) {
                  resentAt = _stmt.getLong(_columnIndexOfResentAt);
               }
               _result.add(new Message(id, content, isUser, status, timestamp, turnId, attachmentNames, displayText, resentAt));
            }
         } finally {
            _stmt.close();
         }
         return _result;
      } catch (Throwable thrown) {
         throw rethrow$(thrown);
      }
   }

   private static final int getCount$lambda$2(String _sql, SQLiteConnection _connection) {
      try {
         SQLiteStatement _stmt = _connection.prepare(_sql);
         try {
            // COUNT(*) yields one row; the 0 fallback applies only if `step` returns no row.
            return _stmt.step() ? (int) _stmt.getLong(0) : 0;
         } finally {
            _stmt.close();
         }
      } catch (Throwable thrown) {
         throw rethrow$(thrown);
      }
   }

   private static final Message getLatestUserDraft$lambda$4(String _sql, SQLiteConnection _connection) {
      try {
         SQLiteStatement _stmt = _connection.prepare(_sql);
         Message _result;
         try {
            int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
            int _columnIndexOfContent = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "content");
            int _columnIndexOfIsUser = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isUser");
            int _columnIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "status");
            int _columnIndexOfTimestamp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "timestamp");
            int _columnIndexOfTurnId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "turnId");
            int _columnIndexOfAttachmentNames = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "attachmentNames");
            int _columnIndexOfDisplayText = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "displayText");
            int _columnIndexOfResentAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "resentAt");
            // Stays null when the query finds no row, which is what `getLatestUserDraft` completes
            // with.
            _result = null;
            if (_stmt.step()) {
               long id = _stmt.getLong(_columnIndexOfId);
               String content = _stmt.getText(_columnIndexOfContent);
               boolean isUser = (int) _stmt.getLong(_columnIndexOfIsUser) != 0;
               String status = _stmt.getText(_columnIndexOfStatus);
               long timestamp = _stmt.getLong(_columnIndexOfTimestamp);
               String turnId = _stmt.getText(_columnIndexOfTurnId);
               String attachmentNames = _stmt.isNull(_columnIndexOfAttachmentNames) ? null : _stmt.getText(_columnIndexOfAttachmentNames);
               String displayText = _stmt.isNull(_columnIndexOfDisplayText) ? null : _stmt.getText(_columnIndexOfDisplayText);
               Long resentAt = _stmt.isNull(_columnIndexOfResentAt) ? null : Long.valueOf(_stmt.getLong(_columnIndexOfResentAt));
               _result = new Message(id, content, isUser, status, timestamp, turnId, attachmentNames, displayText, resentAt);
            }
         } finally {
            _stmt.close();
         }
         return _result;
      } catch (Throwable thrown) {
         throw rethrow$(thrown);
      }
   }

   public static int runGetCount(SQLiteConnection _connection) {
      return getCount$lambda$2("SELECT COUNT(*) FROM messages", _connection);
   }

   private static final long insert$lambda$0(MessageDao_Impl this$0, Message $message, SQLiteConnection _connection) {
      // Passing the DAO instance in lets this static body reach the instance's insert adapter. The
      // returned long is the id of the inserted row.
      return this$0.__insertAdapterOfMessage.insertAndReturnId(_connection, $message);
   }

   private static final int markResent$lambda$6(String _sql, long $now, String $turnId, SQLiteConnection _connection) {
      try {
         SQLiteStatement _stmt = _connection.prepare(_sql);
         try {
            _stmt.bindLong(1, $now);
            _stmt.bindText(2, $turnId);
            _stmt.step();
            // Read right after the single `step`, so the count reflects this UPDATE. For example,
            // a turn with two user drafts returns 2.
            return SQLiteConnectionUtil.getTotalChangedRows(_connection);
         } finally {
            _stmt.close();
         }
      } catch (Throwable thrown) {
         throw rethrow$(thrown);
      }
   }

   private static final int updateDraftContent$lambda$5(String _sql, String $newContent, boolean $isFinal, long $id, SQLiteConnection _connection) {
      try {
         SQLiteStatement _stmt = _connection.prepare(_sql);
         try {
            _stmt.bindText(1, $newContent);
            // Feeds the `CASE WHEN ?` in the SQL, where 1 selects 'final'.
            _stmt.bindLong(2, (long)($isFinal ? 1 : 0));
            _stmt.bindLong(3, $id);
            _stmt.step();
            return SQLiteConnectionUtil.getTotalChangedRows(_connection);
         } finally {
            _stmt.close();
         }
      } catch (Throwable thrown) {
         throw rethrow$(thrown);
      }
   }

   @Override
   public Object deleteByTurnId(String turnId, Continuation $completion) {
      // The flags mark a write run inside a transaction. When the call suspends, the suspension
      // marker is passed back to the coroutine machinery. Otherwise the result is dropped and
      // `Unit` returned, since the interface method completes with no value.
      Object result = DBUtil.performSuspending(this.__db, false, true, _c -> runDeleteByTurnId(_c, turnId), $completion);
      if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
         return result;
      }
      return Unit.INSTANCE;
   }

   @Override
   public Flow getAllMessages() {
      // The flow re-runs `runGetAllMessages` and emits a fresh list when the `messages` table is
      // reported as changed.
      return FlowUtil.createFlow(this.__db, false, new String[]{"messages"}, _c -> runGetAllMessages(_c));
   }

   @Override
   public Object getByTurnId(String turnId, Continuation $completion) {
      // Read-only flags, with no transaction, unlike the write methods.
      return DBUtil.performSuspending(this.__db, true, false, _c -> runGetByTurnId(_c, turnId), $completion);
   }

   @Override
   public Object getCount(Continuation $completion) {
      return DBUtil.performSuspending(this.__db, true, false, _c -> runGetCount(_c), $completion);
   }

   @Override
   public Object getLatestUserDraft(Continuation $completion) {
      return DBUtil.performSuspending(this.__db, true, false, _c -> runGetLatestUserDraft(_c), $completion);
   }

   @Override
   public Object insert(Message message, Continuation $completion) {
      // Write run in a transaction; completes with the id returned by the insert adapter.
      return DBUtil.performSuspending(this.__db, false, true, _c -> runInsert(this, message, _c), $completion);
   }

   @Override
   public Object markResent(String turnId, long now, Continuation $completion) {
      return DBUtil.performSuspending(this.__db, false, true, _c -> runMarkResent(turnId, now, _c), $completion);
   }

   @Override
   public Object updateDraftContent(long id, String newContent, boolean isFinal, Continuation $completion) {
      // Completes with the changed-row count from `updateDraftContent$lambda$5`, 0 or more.
      return DBUtil.performSuspending(this.__db, false, true, _c -> runUpdateDraftContent(id, _c, newContent, isFinal), $completion);
   }

   // Rethrows any throwable without declaring it.
   private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
      // The cast to T is erased at runtime, so the original throwable is thrown as is. The
      // declared `RuntimeException` return lets callers write `throw rethrow$(...)`, which
      // satisfies the compiler's flow checks.
      throw (T) thrown;
   }

   public static final class Companion {
      private Companion() {
      }

      /**
       * Only delegates to the private constructor; the static `Companion` field is created through
       * it.
       */
      public Companion(DefaultConstructorMarker $constructor_marker) {
         this();
      }

      public final List<KClass<?>> getRequiredConverters() {
         return Collections.emptyList();
      }
   }
}
