/*
 * Stores and queries KnowledgeDocument rows in the knowledge_documents table through Room, and
 * exposes each operation as a suspending call that takes a Continuation and returns an Object.
 * Every public method hands a lambda to DBUtil.performSuspending on the shared RoomDatabase.
 * Writes run as read-write work inside a transaction, and reads run as read-only work without one.
 * Whole-entity writes go through two adapters built once in the constructor, while targeted
 * updates and deletes prepare their own statement, bind arguments by 1-based index, step once and
 * close it in a finally block. The list and count reads sit in public static run methods that take
 * any open SQLiteConnection, and each maps result rows into KnowledgeDocument by looking up
 * columns by name.
 */
package com.zaltetor.huibrain2.data;

import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;
import androidx.sqlite.SQLiteConnection;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.reflect.KClass;

@SuppressWarnings("unchecked")
public final class KnowledgeDocumentDao_Impl implements KnowledgeDocumentDao {
  /**
   * Single shared instance through which callers reach getRequiredConverters; the Companion
   * constructor is private, so this field holds the only instance.
   */
  public static final Companion Companion = new Companion();

  /**
   * Database whose connections every operation borrows through DBUtil.performSuspending; it is
   * supplied to the constructor and never replaced.
   */
  private final RoomDatabase __db;

  /**
   * Writes a whole entity with INSERT OR REPLACE; it is created once and reused for every insert
   * call.
   */
  private final EntityInsertAdapter<KnowledgeDocument> __insertAdapterOfKnowledgeDocument;

  /**
   * Writes a whole entity with UPDATE OR ABORT keyed on docId; it is created once and reused for
   * every update call.
   */
  private final EntityDeleteOrUpdateAdapter<KnowledgeDocument> __updateAdapterOfKnowledgeDocument;

  /**
   * Only stores the database and builds the two adapters; no statement runs until a DAO method is
   * called.
   */
  public KnowledgeDocumentDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfKnowledgeDocument = new EntityInsertAdapter<KnowledgeDocument>() {
      @Override
      public String createQuery() {
        // With OR REPLACE, if the new row collides with an existing row on a uniqueness
        // constraint, SQLite deletes the old row and inserts this one instead of failing, so
        // insert also overwrites. The column order here fixes the placeholder numbers that bind
        // uses.
        return "INSERT OR REPLACE INTO `knowledge_documents` (`docId`,`title`,`tags`,`type`,`summary`,`sensitivity`,`pinned`,`catalogPending`,`catalogRetryCount`,`turnId`,`missingPages`,`createdAt`,`updatedAt`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Binds placeholders 1 to 13 in the same order as the column list in createQuery; reordering
      // only one side would write values into the wrong columns.
      @Override
      public void bind(final SQLiteStatement statement,
          final KnowledgeDocument entity) {
        // Text columns other than turnId and missingPages are bound with bindText and have no null
        // branch, so the entity must hold non-null values there.
        statement.bindText(1, entity.getDocId());
        statement.bindText(2, entity.getTitle());
        statement.bindText(3, entity.getTags());
        statement.bindText(4, entity.getType());
        statement.bindText(5, entity.getSummary());
        statement.bindText(6, entity.getSensitivity());
        // SQLite has no boolean type, so the flag is stored as 1 for true and 0 for false; the
        // readers below turn any nonzero value back into true.
        final int _tmp = entity.getPinned() ? 1 : 0;
        statement.bindLong(7, _tmp);
        final int _tmp_1 = entity.getCatalogPending() ? 1 : 0;
        statement.bindLong(8, _tmp_1);
        statement.bindLong(9, entity.getCatalogRetryCount());
        // turnId is optional. A null value is bound as SQL NULL rather than as text, and such rows
        // can then never match the equality test in deleteByTurnId.
        final String _tmpTurnId = entity.getTurnId();
        if (_tmpTurnId == null) {
          statement.bindNull(10);
        } else {
          statement.bindText(10, _tmpTurnId);
        }
        // missingPages uses the same null handling as turnId.
        final String _tmpMissingPages = entity.getMissingPages();
        if (_tmpMissingPages == null) {
          statement.bindNull(11);
        } else {
          statement.bindText(11, _tmpMissingPages);
        }
        // Both timestamps are stored as 64-bit integers, exactly as the entity holds them.
        statement.bindLong(12, entity.getCreatedAt());
        statement.bindLong(13, entity.getUpdatedAt());
      }
    };
    this.__updateAdapterOfKnowledgeDocument = new EntityDeleteOrUpdateAdapter<KnowledgeDocument>() {
      @Override
      public String createQuery() {
        // With OR ABORT, a constraint violation fails this statement and undoes its changes
        // instead of replacing rows. The row is found by docId, and SET docId receives the same
        // value, so an update never changes a document's key. An entity whose docId matches no row
        // updates nothing and raises no error.
        return "UPDATE OR ABORT `knowledge_documents` SET `docId` = ?,`title` = ?,`tags` = ?,`type` = ?,`summary` = ?,`sensitivity` = ?,`pinned` = ?,`catalogPending` = ?,`catalogRetryCount` = ?,`turnId` = ?,`missingPages` = ?,`createdAt` = ?,`updatedAt` = ? WHERE `docId` = ?";
      }

      // Binds the thirteen SET values in column order, as the insert adapter does, then binds
      // placeholder 14 for the WHERE clause.
      @Override
      public void bind(final SQLiteStatement statement,
          final KnowledgeDocument entity) {
        statement.bindText(1, entity.getDocId());
        statement.bindText(2, entity.getTitle());
        statement.bindText(3, entity.getTags());
        statement.bindText(4, entity.getType());
        statement.bindText(5, entity.getSummary());
        statement.bindText(6, entity.getSensitivity());
        // Uses the same 1/0 boolean encoding as the insert adapter, so rows written by either
        // adapter read back the same way.
        final int _tmp = entity.getPinned() ? 1 : 0;
        statement.bindLong(7, _tmp);
        final int _tmp_1 = entity.getCatalogPending() ? 1 : 0;
        statement.bindLong(8, _tmp_1);
        statement.bindLong(9, entity.getCatalogRetryCount());
        final String _tmpTurnId = entity.getTurnId();
        if (_tmpTurnId == null) {
          statement.bindNull(10);
        } else {
          statement.bindText(10, _tmpTurnId);
        }
        final String _tmpMissingPages = entity.getMissingPages();
        if (_tmpMissingPages == null) {
          statement.bindNull(11);
        } else {
          statement.bindText(11, _tmpMissingPages);
        }
        statement.bindLong(12, entity.getCreatedAt());
        statement.bindLong(13, entity.getUpdatedAt());
        // Placeholder 14 feeds WHERE docId = ? and reuses the entity's own docId, so the entity
        // must already carry the key of the row it is meant to change.
        statement.bindText(14, entity.getDocId());
      }
    };
  }

  /**
   * Runs the insert adapter in a writable transaction; the suspending call resumes with Unit once
   * the row has been written or replaced.
   */
  @Override
  public Object insert(final KnowledgeDocument doc, final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, (db) -> {
      KnowledgeDocumentDao_Impl.this.__insertAdapterOfKnowledgeDocument.insert(db, doc);
      return Unit.INSTANCE;
    }, $completion);
  }

  /**
   * Runs the update adapter in a writable transaction. Whatever handle reports is not returned, so
   * callers cannot tell whether any row matched.
   */
  @Override
  public Object update(final KnowledgeDocument doc, final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, (db) -> {
      KnowledgeDocumentDao_Impl.this.__updateAdapterOfKnowledgeDocument.handle(db, doc);
      return Unit.INSTANCE;
    }, $completion);
  }

  /**
   * Looks up one document by docId in a read-only block without a transaction. It resumes with the
   * entity, or with null when no row matches.
   */
  @Override
  public Object getById(final String docId,
      final Continuation<? super KnowledgeDocument> $completion) {
    final String _sql = "SELECT * FROM knowledge_documents WHERE docId = ?";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // The id is bound as a parameter rather than spliced into the SQL text, so every character
        // in docId is matched literally.
        _stmt.bindText(_argIndex, docId);
        // Columns are located by name because the query uses SELECT *. getColumnIndexOrThrow
        // throws at once if the result lacks any column the entity needs.
        final int _columnIndexOfDocId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "docId");
        final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
        final int _columnIndexOfTags = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tags");
        final int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
        final int _columnIndexOfSummary = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "summary");
        final int _columnIndexOfSensitivity = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sensitivity");
        final int _columnIndexOfPinned = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pinned");
        final int _columnIndexOfCatalogPending = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "catalogPending");
        final int _columnIndexOfCatalogRetryCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "catalogRetryCount");
        final int _columnIndexOfTurnId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "turnId");
        final int _columnIndexOfMissingPages = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "missingPages");
        final int _columnIndexOfCreatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createdAt");
        final int _columnIndexOfUpdatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updatedAt");
        final KnowledgeDocument _result;
        // Only the first row is read. A first step that returns false means no match and yields
        // null.
        if (_stmt.step()) {
          final String _tmpDocId;
          _tmpDocId = _stmt.getText(_columnIndexOfDocId);
          final String _tmpTitle;
          _tmpTitle = _stmt.getText(_columnIndexOfTitle);
          final String _tmpTags;
          _tmpTags = _stmt.getText(_columnIndexOfTags);
          final String _tmpType;
          _tmpType = _stmt.getText(_columnIndexOfType);
          final String _tmpSummary;
          _tmpSummary = _stmt.getText(_columnIndexOfSummary);
          final String _tmpSensitivity;
          _tmpSensitivity = _stmt.getText(_columnIndexOfSensitivity);
          final boolean _tmpPinned;
          final int _tmp;
          // A stored flag comes back as a long, is narrowed to int and compared with zero. A
          // stored 1 gives true, 0 gives false, and any other nonzero value also gives true.
          _tmp = (int) (_stmt.getLong(_columnIndexOfPinned));
          _tmpPinned = _tmp != 0;
          final boolean _tmpCatalogPending;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfCatalogPending));
          _tmpCatalogPending = _tmp_1 != 0;
          final int _tmpCatalogRetryCount;
          // The retry counter is read as a long and narrowed to int, the type KnowledgeDocument
          // holds.
          _tmpCatalogRetryCount = (int) (_stmt.getLong(_columnIndexOfCatalogRetryCount));
          final String _tmpTurnId;
          // isNull is checked first so that a NULL column becomes a Java null instead of whatever
          // getText would return for it.
          if (_stmt.isNull(_columnIndexOfTurnId)) {
            _tmpTurnId = null;
          } else {
            _tmpTurnId = _stmt.getText(_columnIndexOfTurnId);
          }
          final String _tmpMissingPages;
          if (_stmt.isNull(_columnIndexOfMissingPages)) {
            _tmpMissingPages = null;
          } else {
            _tmpMissingPages = _stmt.getText(_columnIndexOfMissingPages);
          }
          final long _tmpCreatedAt;
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt);
          final long _tmpUpdatedAt;
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt);
          // Arguments are passed by position, so their order must match the KnowledgeDocument
          // constructor exactly.
          _result = new KnowledgeDocument(_tmpDocId,_tmpTitle,_tmpTags,_tmpType,_tmpSummary,_tmpSensitivity,_tmpPinned,_tmpCatalogPending,_tmpCatalogRetryCount,_tmpTurnId,_tmpMissingPages,_tmpCreatedAt,_tmpUpdatedAt);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        // Closing in finally releases the statement even when a column lookup or a read throws
        // partway through mapping.
        _stmt.close();
      }
    }, $completion);
  }

  /**
   * Delegates to runGetAllForCatalog inside a read-only block, on a connection chosen by the
   * database.
   */
  @Override
  public Object getAllForCatalog(
      final Continuation<? super List<KnowledgeDocument>> $completion) {
    return DBUtil.performSuspending(__db, true, false, _c -> runGetAllForCatalog(_c), $completion);
  }

  /**
   * Returns every document whose sensitivity is not 'secret', pinned ones first and then the most
   * recently updated. An empty table yields an empty list, never null.
   */
  public static List<KnowledgeDocument> runGetAllForCatalog(final SQLiteConnection _connection) {
    // Sort example: rows with (pinned 0, updatedAt 900), (1, 100) and (1, 500) come out as (1,
    // 500), (1, 100), (0, 900), because pinned DESC is applied before updatedAt DESC. Under SQL
    // comparison a NULL sensitivity would also be left out, since NULL != 'secret' is not true.
    final String _sql = "SELECT * FROM knowledge_documents WHERE sensitivity != 'secret' ORDER BY pinned DESC, updatedAt DESC";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _columnIndexOfDocId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "docId");
        final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
        final int _columnIndexOfTags = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tags");
        final int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
        final int _columnIndexOfSummary = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "summary");
        final int _columnIndexOfSensitivity = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sensitivity");
        final int _columnIndexOfPinned = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pinned");
        final int _columnIndexOfCatalogPending = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "catalogPending");
        final int _columnIndexOfCatalogRetryCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "catalogRetryCount");
        final int _columnIndexOfTurnId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "turnId");
        final int _columnIndexOfMissingPages = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "missingPages");
        final int _columnIndexOfCreatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createdAt");
        final int _columnIndexOfUpdatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updatedAt");
        // Rows are appended in the order the query returns them, so the list keeps the ORDER BY
        // ordering.
        final List<KnowledgeDocument> _result = new ArrayList<KnowledgeDocument>();
        // Each step moves to the next row. The loop ends when step returns false, which happens
        // after the last row, or at once when the result is empty.
        while (_stmt.step()) {
          final KnowledgeDocument _item;
          final String _tmpDocId;
          _tmpDocId = _stmt.getText(_columnIndexOfDocId);
          final String _tmpTitle;
          _tmpTitle = _stmt.getText(_columnIndexOfTitle);
          final String _tmpTags;
          _tmpTags = _stmt.getText(_columnIndexOfTags);
          final String _tmpType;
          _tmpType = _stmt.getText(_columnIndexOfType);
          final String _tmpSummary;
          _tmpSummary = _stmt.getText(_columnIndexOfSummary);
          final String _tmpSensitivity;
          _tmpSensitivity = _stmt.getText(_columnIndexOfSensitivity);
          final boolean _tmpPinned;
          final int _tmp;
          // Row mapping follows the same rules as getById: nonzero means true, NULL columns become
          // null, and the counter is narrowed to int.
          _tmp = (int) (_stmt.getLong(_columnIndexOfPinned));
          _tmpPinned = _tmp != 0;
          final boolean _tmpCatalogPending;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfCatalogPending));
          _tmpCatalogPending = _tmp_1 != 0;
          final int _tmpCatalogRetryCount;
          _tmpCatalogRetryCount = (int) (_stmt.getLong(_columnIndexOfCatalogRetryCount));
          final String _tmpTurnId;
          if (_stmt.isNull(_columnIndexOfTurnId)) {
            _tmpTurnId = null;
          } else {
            _tmpTurnId = _stmt.getText(_columnIndexOfTurnId);
          }
          final String _tmpMissingPages;
          if (_stmt.isNull(_columnIndexOfMissingPages)) {
            _tmpMissingPages = null;
          } else {
            _tmpMissingPages = _stmt.getText(_columnIndexOfMissingPages);
          }
          final long _tmpCreatedAt;
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt);
          final long _tmpUpdatedAt;
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt);
          _item = new KnowledgeDocument(_tmpDocId,_tmpTitle,_tmpTags,_tmpType,_tmpSummary,_tmpSensitivity,_tmpPinned,_tmpCatalogPending,_tmpCatalogRetryCount,_tmpTurnId,_tmpMissingPages,_tmpCreatedAt,_tmpUpdatedAt);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
  }

  /**
   * Delegates to runGetAllForManagement in a read-only block.
   */
  @Override
  public Object getAllForManagement(
      final Continuation<? super List<KnowledgeDocument>> $completion) {
    return DBUtil.performSuspending(__db, true, false, _c -> runGetAllForManagement(_c), $completion);
  }

  /**
   * Uses the same ordering and mapping as runGetAllForCatalog but applies no sensitivity filter,
   * so documents marked 'secret' are included.
   */
  public static List<KnowledgeDocument> runGetAllForManagement(final SQLiteConnection _connection) {
    final String _sql = "SELECT * FROM knowledge_documents ORDER BY pinned DESC, updatedAt DESC";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _columnIndexOfDocId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "docId");
        final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
        final int _columnIndexOfTags = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tags");
        final int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
        final int _columnIndexOfSummary = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "summary");
        final int _columnIndexOfSensitivity = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sensitivity");
        final int _columnIndexOfPinned = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pinned");
        final int _columnIndexOfCatalogPending = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "catalogPending");
        final int _columnIndexOfCatalogRetryCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "catalogRetryCount");
        final int _columnIndexOfTurnId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "turnId");
        final int _columnIndexOfMissingPages = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "missingPages");
        final int _columnIndexOfCreatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createdAt");
        final int _columnIndexOfUpdatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updatedAt");
        final List<KnowledgeDocument> _result = new ArrayList<KnowledgeDocument>();
        while (_stmt.step()) {
          final KnowledgeDocument _item;
          final String _tmpDocId;
          _tmpDocId = _stmt.getText(_columnIndexOfDocId);
          final String _tmpTitle;
          _tmpTitle = _stmt.getText(_columnIndexOfTitle);
          final String _tmpTags;
          _tmpTags = _stmt.getText(_columnIndexOfTags);
          final String _tmpType;
          _tmpType = _stmt.getText(_columnIndexOfType);
          final String _tmpSummary;
          _tmpSummary = _stmt.getText(_columnIndexOfSummary);
          final String _tmpSensitivity;
          _tmpSensitivity = _stmt.getText(_columnIndexOfSensitivity);
          final boolean _tmpPinned;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfPinned));
          _tmpPinned = _tmp != 0;
          final boolean _tmpCatalogPending;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfCatalogPending));
          _tmpCatalogPending = _tmp_1 != 0;
          final int _tmpCatalogRetryCount;
          _tmpCatalogRetryCount = (int) (_stmt.getLong(_columnIndexOfCatalogRetryCount));
          final String _tmpTurnId;
          if (_stmt.isNull(_columnIndexOfTurnId)) {
            _tmpTurnId = null;
          } else {
            _tmpTurnId = _stmt.getText(_columnIndexOfTurnId);
          }
          final String _tmpMissingPages;
          if (_stmt.isNull(_columnIndexOfMissingPages)) {
            _tmpMissingPages = null;
          } else {
            _tmpMissingPages = _stmt.getText(_columnIndexOfMissingPages);
          }
          final long _tmpCreatedAt;
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt);
          final long _tmpUpdatedAt;
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt);
          _item = new KnowledgeDocument(_tmpDocId,_tmpTitle,_tmpTags,_tmpType,_tmpSummary,_tmpSensitivity,_tmpPinned,_tmpCatalogPending,_tmpCatalogRetryCount,_tmpTurnId,_tmpMissingPages,_tmpCreatedAt,_tmpUpdatedAt);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
  }

  /**
   * Delegates to runGetPinned in a read-only block.
   */
  @Override
  public Object getPinned(final Continuation<? super List<KnowledgeDocument>> $completion) {
    return DBUtil.performSuspending(__db, true, false, _c -> runGetPinned(_c), $completion);
  }

  /**
   * Returns only rows whose pinned column equals exactly 1, the value that both adapters and
   * setPinned write for true.
   */
  public static List<KnowledgeDocument> runGetPinned(final SQLiteConnection _connection) {
    // The query has no ORDER BY, so the order of the returned list is whatever SQLite produces,
    // and callers should not rely on it.
    final String _sql = "SELECT * FROM knowledge_documents WHERE pinned = 1";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _columnIndexOfDocId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "docId");
        final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
        final int _columnIndexOfTags = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tags");
        final int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
        final int _columnIndexOfSummary = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "summary");
        final int _columnIndexOfSensitivity = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sensitivity");
        final int _columnIndexOfPinned = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pinned");
        final int _columnIndexOfCatalogPending = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "catalogPending");
        final int _columnIndexOfCatalogRetryCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "catalogRetryCount");
        final int _columnIndexOfTurnId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "turnId");
        final int _columnIndexOfMissingPages = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "missingPages");
        final int _columnIndexOfCreatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createdAt");
        final int _columnIndexOfUpdatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updatedAt");
        final List<KnowledgeDocument> _result = new ArrayList<KnowledgeDocument>();
        while (_stmt.step()) {
          final KnowledgeDocument _item;
          final String _tmpDocId;
          _tmpDocId = _stmt.getText(_columnIndexOfDocId);
          final String _tmpTitle;
          _tmpTitle = _stmt.getText(_columnIndexOfTitle);
          final String _tmpTags;
          _tmpTags = _stmt.getText(_columnIndexOfTags);
          final String _tmpType;
          _tmpType = _stmt.getText(_columnIndexOfType);
          final String _tmpSummary;
          _tmpSummary = _stmt.getText(_columnIndexOfSummary);
          final String _tmpSensitivity;
          _tmpSensitivity = _stmt.getText(_columnIndexOfSensitivity);
          final boolean _tmpPinned;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfPinned));
          _tmpPinned = _tmp != 0;
          final boolean _tmpCatalogPending;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfCatalogPending));
          _tmpCatalogPending = _tmp_1 != 0;
          final int _tmpCatalogRetryCount;
          _tmpCatalogRetryCount = (int) (_stmt.getLong(_columnIndexOfCatalogRetryCount));
          final String _tmpTurnId;
          if (_stmt.isNull(_columnIndexOfTurnId)) {
            _tmpTurnId = null;
          } else {
            _tmpTurnId = _stmt.getText(_columnIndexOfTurnId);
          }
          final String _tmpMissingPages;
          if (_stmt.isNull(_columnIndexOfMissingPages)) {
            _tmpMissingPages = null;
          } else {
            _tmpMissingPages = _stmt.getText(_columnIndexOfMissingPages);
          }
          final long _tmpCreatedAt;
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt);
          final long _tmpUpdatedAt;
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt);
          _item = new KnowledgeDocument(_tmpDocId,_tmpTitle,_tmpTags,_tmpType,_tmpSummary,_tmpSensitivity,_tmpPinned,_tmpCatalogPending,_tmpCatalogRetryCount,_tmpTurnId,_tmpMissingPages,_tmpCreatedAt,_tmpUpdatedAt);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
  }

  /**
   * Deletes the row whose docId equals the argument, inside a writable transaction. An unknown id
   * changes nothing and raises no error.
   */
  @Override
  public Object deleteByDocId(final String docId,
      final Continuation<? super Unit> $completion) {
    final String _sql = "DELETE FROM knowledge_documents WHERE docId = ?";
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindText(_argIndex, docId);
        // A DELETE produces no result rows, so a single step executes it and its return value is
        // ignored.
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  /**
   * Changes the pinned flag and updatedAt together. Both list queries sort by pinned and then by
   * updatedAt, so one call can move the document to the top of its group.
   */
  @Override
  public Object setPinned(final String docId, final boolean pinned, final long updatedAt,
       final Continuation<? super Unit> $completion) {
    final String _sql = "UPDATE knowledge_documents SET pinned = ?, updatedAt = ? WHERE docId = ?";
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // The boolean is encoded as 1 or 0 to match the adapters, so a document pinned here is
        // returned by runGetPinned's pinned = 1 test.
        final int _tmp = pinned ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, updatedAt);
        _argIndex = 3;
        _stmt.bindText(_argIndex, docId);
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  /**
   * Delegates to runGetCount in a read-only block; the int result is boxed into an Integer for the
   * continuation.
   */
  @Override
  public Object getCount(final Continuation<? super Integer> $completion) {
    return DBUtil.performSuspending(__db, true, false, _c -> runGetCount(_c), $completion);
  }

  /**
   * Counts all rows, including 'secret' ones and rows still pending cataloguing.
   */
  public static int runGetCount(final SQLiteConnection _connection) {
    final String _sql = "SELECT COUNT(*) FROM knowledge_documents";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _result;
        // COUNT(*) always returns exactly one row, so an empty table reaches the first branch with
        // a count of 0 rather than the else branch.
        if (_stmt.step()) {
          final int _tmp;
          // Column 0 is the only column of the result; the count is narrowed from long to int.
          _tmp = (int) (_stmt.getLong(0));
          _result = _tmp;
        } else {
          _result = 0;
        }
        return _result;
      } finally {
        _stmt.close();
      }
  }

  /**
   * Delegates to runGetPendingCatalog in a read-only block.
   */
  @Override
  public Object getPendingCatalog(
      final Continuation<? super List<KnowledgeDocument>> $completion) {
    return DBUtil.performSuspending(__db, true, false, _c -> runGetPendingCatalog(_c), $completion);
  }

  /**
   * Returns the documents whose catalogPending is 1, earliest createdAt first, so a caller working
   * through the list in order reaches the longest-waiting documents first. The retry count plays
   * no part in the filter.
   */
  public static List<KnowledgeDocument> runGetPendingCatalog(final SQLiteConnection _connection) {
    final String _sql = "SELECT * FROM knowledge_documents WHERE catalogPending = 1 ORDER BY createdAt ASC";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _columnIndexOfDocId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "docId");
        final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
        final int _columnIndexOfTags = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tags");
        final int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
        final int _columnIndexOfSummary = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "summary");
        final int _columnIndexOfSensitivity = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sensitivity");
        final int _columnIndexOfPinned = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pinned");
        final int _columnIndexOfCatalogPending = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "catalogPending");
        final int _columnIndexOfCatalogRetryCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "catalogRetryCount");
        final int _columnIndexOfTurnId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "turnId");
        final int _columnIndexOfMissingPages = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "missingPages");
        final int _columnIndexOfCreatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createdAt");
        final int _columnIndexOfUpdatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updatedAt");
        final List<KnowledgeDocument> _result = new ArrayList<KnowledgeDocument>();
        while (_stmt.step()) {
          final KnowledgeDocument _item;
          final String _tmpDocId;
          _tmpDocId = _stmt.getText(_columnIndexOfDocId);
          final String _tmpTitle;
          _tmpTitle = _stmt.getText(_columnIndexOfTitle);
          final String _tmpTags;
          _tmpTags = _stmt.getText(_columnIndexOfTags);
          final String _tmpType;
          _tmpType = _stmt.getText(_columnIndexOfType);
          final String _tmpSummary;
          _tmpSummary = _stmt.getText(_columnIndexOfSummary);
          final String _tmpSensitivity;
          _tmpSensitivity = _stmt.getText(_columnIndexOfSensitivity);
          final boolean _tmpPinned;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfPinned));
          _tmpPinned = _tmp != 0;
          final boolean _tmpCatalogPending;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfCatalogPending));
          _tmpCatalogPending = _tmp_1 != 0;
          final int _tmpCatalogRetryCount;
          _tmpCatalogRetryCount = (int) (_stmt.getLong(_columnIndexOfCatalogRetryCount));
          final String _tmpTurnId;
          if (_stmt.isNull(_columnIndexOfTurnId)) {
            _tmpTurnId = null;
          } else {
            _tmpTurnId = _stmt.getText(_columnIndexOfTurnId);
          }
          final String _tmpMissingPages;
          if (_stmt.isNull(_columnIndexOfMissingPages)) {
            _tmpMissingPages = null;
          } else {
            _tmpMissingPages = _stmt.getText(_columnIndexOfMissingPages);
          }
          final long _tmpCreatedAt;
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt);
          final long _tmpUpdatedAt;
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt);
          _item = new KnowledgeDocument(_tmpDocId,_tmpTitle,_tmpTags,_tmpType,_tmpSummary,_tmpSensitivity,_tmpPinned,_tmpCatalogPending,_tmpCatalogRetryCount,_tmpTurnId,_tmpMissingPages,_tmpCreatedAt,_tmpUpdatedAt);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
  }

  /**
   * Writes the catalog results (title, tags, type and summary) and clears catalogPending in one
   * statement. From then on the document no longer appears in runGetPendingCatalog's result.
   * catalogRetryCount is left as it was.
   */
  @Override
  public Object markCatalogDone(final String docId, final String title,
      final String tags, final String type, final String summary,
      final long updatedAt,  final Continuation<? super Unit> $completion) {
    // catalogPending = 0 is a literal in the SQL rather than a bound value, so placeholders 1 to 6
    // map only to the method arguments in order, with docId last.
    final String _sql = "UPDATE knowledge_documents SET title = ?, tags = ?, type = ?, summary = ?, catalogPending = 0, updatedAt = ? WHERE docId = ?";
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindText(_argIndex, title);
        _argIndex = 2;
        _stmt.bindText(_argIndex, tags);
        _argIndex = 3;
        _stmt.bindText(_argIndex, type);
        _argIndex = 4;
        _stmt.bindText(_argIndex, summary);
        _argIndex = 5;
        _stmt.bindLong(_argIndex, updatedAt);
        _argIndex = 6;
        _stmt.bindText(_argIndex, docId);
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  /**
   * Replaces only summary and updatedAt. catalogPending and catalogRetryCount stay unchanged, so a
   * document that was pending is still pending after this call.
   */
  @Override
  public Object markCatalogGivenUp(final String docId, final String summary,
      final long updatedAt,  final Continuation<? super Unit> $completion) {
    final String _sql = "UPDATE knowledge_documents SET summary = ?, updatedAt = ? WHERE docId = ?";
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindText(_argIndex, summary);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, updatedAt);
        _argIndex = 3;
        _stmt.bindText(_argIndex, docId);
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  /**
   * Raises the counter by one inside the UPDATE itself, so there is no separate read followed by a
   * write; a counter at 2 becomes 3. updatedAt is not touched, and an unknown docId changes
   * nothing.
   */
  @Override
  public Object incrementCatalogRetry(final String docId,
      final Continuation<? super Unit> $completion) {
    final String _sql = "UPDATE knowledge_documents SET catalogRetryCount = catalogRetryCount + 1 WHERE docId = ?";
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindText(_argIndex, docId);
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  /**
   * Deletes every row that shares the given turnId, which may be many documents or none. Rows
   * whose turnId is NULL never satisfy the equality test and are kept.
   */
  @Override
  public Object deleteByTurnId(final String turnId,
      final Continuation<? super Unit> $completion) {
    final String _sql = "DELETE FROM knowledge_documents WHERE turnId = ?";
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindText(_argIndex, turnId);
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  /**
   * Lists the type converters this DAO requires; it needs none.
   */
  public static final class Companion {
    private  Companion() {
    }

    public List<KClass<?>> getRequiredConverters() {
      return CollectionsKt.emptyList();
    }
  }
}
