/*
 * Describes the on-disk layout of ten SQLite tables through Room, checks an existing database
 * against that layout when it is opened, and hands out one data-access object per entity group.
 * When Room opens the file, the delegate from createOpenDelegate does one of two things: it
 * creates every table and index and stamps an identity hash, or it compares each live table with
 * the expected column, key and index descriptions. After opening, it connects the invalidation
 * tracker. The same ten table names appear in createAllTables, dropAllTables, onValidateSchema,
 * createInvalidationTracker and clearAllTables, so adding, renaming or removing a table means
 * editing all five together. DAO objects are built lazily on the first accessor call and cached
 * for this database object, while the static create methods construct a fresh one on every call.
 */
package com.zaltetor.huibrain2.data;

import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.AppDatabaseTask;
import kotlin.jvm.JvmClassMappingKt;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.reflect.KClass;
import androidx.sqlite.SQLiteConnection;

/**
 * Concrete Room database that supplies the schema delegate, invalidation tracker, converter map
 * and DAO accessors for AppDatabase. The nine DAO holders are the only per-instance state, so two
 * database objects never share DAO instances.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Each DAO is created on first access; the byte selects which one the task builds.
  private final Lazy _messageDao = LazyKt.lazy(
      new AppDatabaseTask(this, (byte) 0));

  // Each holder uses kotlin's lazy(initializer), which by default runs the initializer at most
  // once under a lock. Concurrent first calls to an accessor therefore still end with a single DAO
  // for this database, and later calls read the stored value without running the task again.
  private final Lazy _chatEventDao = LazyKt.lazy(
      new AppDatabaseTask(this, (byte) 1));

  private final Lazy _toolTraceDao = LazyKt.lazy(
      new AppDatabaseTask(this, (byte) 2));

  private final Lazy _knowledgeDocumentDao = LazyKt.lazy(
      new AppDatabaseTask(this, (byte) 3));

  private final Lazy _knowledgeChunkDao = LazyKt.lazy(
      new AppDatabaseTask(this, (byte) 4));

  private final Lazy _feedTaskDao = LazyKt.lazy(
      new AppDatabaseTask(this, (byte) 5));

  private final Lazy _profileFactDao = LazyKt.lazy(
      new AppDatabaseTask(this, (byte) 6));

  private final Lazy _memoryFeedbackDao = LazyKt.lazy(
      new AppDatabaseTask(this, (byte) 7));

  // Last of the nine holders; the bytes passed run 0 through 8 in field order, one distinct value
  // per field.
  private final Lazy _memoryExtractionCursorDao = LazyKt.lazy(
      new AppDatabaseTask(this, (byte) 8));

  // Private factories: each call constructs a new DAO bound to the given database, with no
  // caching. Reuse comes only from the Lazy fields read by the accessor methods further down.
  private static final ChatEventDao_Impl newChatEventDao(AppDatabase_Impl appDatabase_Impl) {
    return new ChatEventDao_Impl(appDatabase_Impl);
  }

  private static final FeedTaskDao_Impl newFeedTaskDao(AppDatabase_Impl appDatabase_Impl) {
    return new FeedTaskDao_Impl(appDatabase_Impl);
  }

  private static final KnowledgeChunkDao_Impl newKnowledgeChunkDao(
      AppDatabase_Impl appDatabase_Impl) {
    return new KnowledgeChunkDao_Impl(appDatabase_Impl);
  }

  private static final KnowledgeDocumentDao_Impl newKnowledgeDocumentDao(
      AppDatabase_Impl appDatabase_Impl) {
    return new KnowledgeDocumentDao_Impl(appDatabase_Impl);
  }

  private static final MemoryExtractionCursorDao_Impl newMemoryExtractionCursorDao(
      AppDatabase_Impl appDatabase_Impl) {
    return new MemoryExtractionCursorDao_Impl(appDatabase_Impl);
  }

  private static final MemoryFeedbackDao_Impl newMemoryFeedbackDao(
      AppDatabase_Impl appDatabase_Impl) {
    return new MemoryFeedbackDao_Impl(appDatabase_Impl);
  }

  private static final MessageDao_Impl newMessageDao(AppDatabase_Impl appDatabase_Impl) {
    return new MessageDao_Impl(appDatabase_Impl);
  }

  private static final ProfileFactDao_Impl newProfileFactDao(AppDatabase_Impl appDatabase_Impl) {
    return new ProfileFactDao_Impl(appDatabase_Impl);
  }

  private static final ToolTraceDao_Impl newToolTraceDao(AppDatabase_Impl appDatabase_Impl) {
    return new ToolTraceDao_Impl(appDatabase_Impl);
  }

  // Room calls this to get the object that creates, drops, opens, migrates and validates the
  // schema. Every callback receives the SQLiteConnection it must use, and none of them opens a
  // connection of its own.
  @Override
  @NonNull
  public RoomOpenDelegate createOpenDelegate() {
    // The first argument is schema version 10. The second string must stay identical to the hash
    // literal that createAllTables writes into room_master_table, because on open Room compares
    // the stored hash with the expected one. If the table statements below change, this hash, that
    // literal and the checks in onValidateSchema have to change together.
    final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(10, "6ed10141c20492ebdcc43f945255821c", "b92a120f1dccdb130c3b58d55b5e7d51") {
      // Builds the full schema on a fresh file: each table is created before its indexes, and the
      // bookkeeping row is written last. Every statement uses IF NOT EXISTS, so a repeated run
      // against a file that already has the tables only adds what is absent and leaves existing
      // rows untouched.
      @Override
      public void createAllTables(@NonNull final SQLiteConnection connection) {
        // The id column auto-increments. attachmentNames, displayText and resentAt are the only
        // nullable columns, which matches the false notNull flags for exactly those three in the
        // messages check below.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `messages` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `content` TEXT NOT NULL, `isUser` INTEGER NOT NULL, `status` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `turnId` TEXT NOT NULL, `attachmentNames` TEXT, `displayText` TEXT, `resentAt` INTEGER)");
        SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_messages_turnId` ON `messages` (`turnId`)");
        // digest, vectorBlob and ftsText may be null, while excludedFromExtraction is a NOT NULL
        // INTEGER, so any insert must give it a value.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `chat_events` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `turnId` TEXT NOT NULL, `role` TEXT NOT NULL, `content` TEXT NOT NULL, `status` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `excludedFromExtraction` INTEGER NOT NULL, `digest` TEXT, `vectorBlob` BLOB, `ftsText` TEXT)");
        SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_chat_events_turnId` ON `chat_events` (`turnId`)");
        // Composite index on role then timestamp. This column order must match the Arrays.asList
        // order given for index_chat_events_role_timestamp in validation, or the index comparison
        // fails.
        SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_chat_events_role_timestamp` ON `chat_events` (`role`, `timestamp`)");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `tool_traces` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `turnId` TEXT NOT NULL, `roundIndex` INTEGER NOT NULL, `toolName` TEXT NOT NULL, `argumentsJson` TEXT NOT NULL, `resultSummary` TEXT NOT NULL, `resultStatus` TEXT NOT NULL, `startedAt` INTEGER NOT NULL, `durationMs` INTEGER NOT NULL)");
        SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_tool_traces_turnId` ON `tool_traces` (`turnId`)");
        SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_tool_traces_toolName_startedAt` ON `tool_traces` (`toolName`, `startedAt`)");
        // The primary key is the text column docId, not an auto-increment integer.
        // catalogRetryCount is the only column here with a SQL default, written as DEFAULT 0, so a
        // row inserted without that column gets 0.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `knowledge_documents` (`docId` TEXT NOT NULL, `title` TEXT NOT NULL, `tags` TEXT NOT NULL, `type` TEXT NOT NULL, `summary` TEXT NOT NULL, `sensitivity` TEXT NOT NULL, `pinned` INTEGER NOT NULL, `catalogPending` INTEGER NOT NULL, `catalogRetryCount` INTEGER NOT NULL DEFAULT 0, `turnId` TEXT, `missingPages` TEXT, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, PRIMARY KEY(`docId`))");
        SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_knowledge_documents_catalogPending` ON `knowledge_documents` (`catalogPending`)");
        SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_knowledge_documents_pinned` ON `knowledge_documents` (`pinned`)");
        SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_knowledge_documents_turnId` ON `knowledge_documents` (`turnId`)");
        // sourceDocumentId is a plain indexed TEXT column with no FOREIGN KEY clause. Deleting a
        // knowledge_documents row therefore removes nothing from this table at the SQL level.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `knowledge_chunks` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `content` TEXT NOT NULL, `sourceDocumentId` TEXT NOT NULL, `chunkIndex` INTEGER NOT NULL, `vectorBlob` BLOB, `type` TEXT NOT NULL, `status` TEXT NOT NULL, `sourceChatEventIds` TEXT, `ftsText` TEXT, `turnId` TEXT, `createdAt` INTEGER NOT NULL)");
        SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_knowledge_chunks_sourceDocumentId` ON `knowledge_chunks` (`sourceDocumentId`)");
        SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_knowledge_chunks_status` ON `knowledge_chunks` (`status`)");
        SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_knowledge_chunks_turnId` ON `knowledge_chunks` (`turnId`)");
        // Two columns carry defaults. A raw insert that names only taskId, kind, enableThinking,
        // createdAt and updatedAt stores totalPages 0 and status 'RUNNING'.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `feed_tasks` (`taskId` TEXT NOT NULL, `kind` TEXT NOT NULL, `enableThinking` INTEGER NOT NULL, `totalPages` INTEGER NOT NULL DEFAULT 0, `status` TEXT NOT NULL DEFAULT 'RUNNING', `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, PRIMARY KEY(`taskId`))");
        // Keyed by the pair (taskId, pageIndex), so a task can hold at most one row per page
        // index; for example, task "a" page 3 and task "b" page 3 may coexist, but a second "a"/3
        // row conflicts. The separate taskId index below duplicates the leading key column.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `feed_pages` (`taskId` TEXT NOT NULL, `pageIndex` INTEGER NOT NULL, `text` TEXT, `failed` INTEGER NOT NULL DEFAULT 0, `updatedAt` INTEGER NOT NULL, PRIMARY KEY(`taskId`, `pageIndex`))");
        SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_feed_pages_taskId` ON `feed_pages` (`taskId`)");
        // confidence is the only REAL column in the whole schema. expiresAt, supersedesFactId and
        // turnId may be null, while sourceEventIds is stored as NOT NULL text.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `profile_facts` (`id` TEXT NOT NULL, `subject` TEXT NOT NULL, `predicate` TEXT NOT NULL, `valueJson` TEXT NOT NULL, `status` TEXT NOT NULL, `confidence` REAL NOT NULL, `salience` INTEGER NOT NULL, `sensitivity` TEXT NOT NULL, `sourceEventIds` TEXT NOT NULL, `retentionPolicy` TEXT NOT NULL, `expiresAt` INTEGER, `supersedesFactId` TEXT, `turnId` TEXT, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_profile_facts_predicate` ON `profile_facts` (`predicate`)");
        SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_profile_facts_status` ON `profile_facts` (`status`)");
        SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_profile_facts_salience` ON `profile_facts` (`salience`)");
        SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_profile_facts_turnId` ON `profile_facts` (`turnId`)");
        // sourceEventId is a nullable INTEGER, whereas factId is NOT NULL TEXT; neither column
        // carries a foreign key.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `memory_feedback` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `factId` TEXT NOT NULL, `action` TEXT NOT NULL, `sourceEventId` INTEGER, `detailJson` TEXT, `turnId` TEXT, `createdAt` INTEGER NOT NULL)");
        SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_memory_feedback_factId` ON `memory_feedback` (`factId`)");
        SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_memory_feedback_action` ON `memory_feedback` (`action`)");
        SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_memory_feedback_turnId` ON `memory_feedback` (`turnId`)");
        // Keyed by a text id, with no secondary index. lastSuccessCursor and consecutiveFailures
        // are required integers, while lastSuccessAt and lastFailureReason may be null.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `memory_extractions` (`id` TEXT NOT NULL, `lastSuccessCursor` INTEGER NOT NULL, `lastSuccessAt` INTEGER, `consecutiveFailures` INTEGER NOT NULL, `lastFailureReason` TEXT, `updatedAt` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Room's own bookkeeping table. It is created here but is absent from dropAllTables, the
        // invalidation tracker and clearAllTables, so none of those touch it.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed id 42 combined with INSERT OR REPLACE keeps exactly one row, which is
        // overwritten on every run. Its hash literal must equal the second argument passed to the
        // RoomOpenDelegate constructor above.
        SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6ed10141c20492ebdcc43f945255821c')");
      }

      // Drops the ten entity tables, and SQLite removes each table's indexes along with it. The
      // order does not matter because no table declares a foreign key.
      @Override
      public void dropAllTables(@NonNull final SQLiteConnection connection) {
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `messages`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `chat_events`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `tool_traces`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `knowledge_documents`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `knowledge_chunks`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `feed_tasks`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `feed_pages`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `profile_facts`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `memory_feedback`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `memory_extractions`");
      }

      // Nothing extra runs after creation; all setup already happens in createAllTables.
      @Override
      public void onCreate(@NonNull final SQLiteConnection connection) {
      }

      // Runs on every open and attaches the invalidation tracker to this connection. This is what
      // lets observers of the ten tables named in createInvalidationTracker receive change
      // notices.
      @Override
      public void onOpen(@NonNull final SQLiteConnection connection) {
        internalInitInvalidationTracker(connection);
      }

      // Before any migration step runs, this removes whatever FTS sync triggers exist on the
      // connection, so migration statements execute without them firing.
      @Override
      public void onPreMigrate(@NonNull final SQLiteConnection connection) {
        DBUtil.dropFtsSyncTriggers(connection);
      }

      // No post-migration step is defined here.
      @Override
      public void onPostMigrate(@NonNull final SQLiteConnection connection) {
      }

      // Checks the ten tables in the same order as createAllTables and returns at the first
      // mismatch, so a failing result names only one table even if several differ. For each table
      // it builds the expected TableInfo from column, foreign-key and index descriptions, reads
      // the live one with TableInfo.read, and compares the two with equals.
      @Override
      @NonNull
      public RoomOpenDelegate.ValidationResult onValidateSchema(
          @NonNull final SQLiteConnection connection) {
        // Column arguments are, in order: name, SQL type, notNull flag, primary-key position (0
        // when not part of the key), default value text, and origin. Each must agree with the
        // matching CREATE TABLE text above.
        final Map<String, TableInfo.Column> _columnsMessages = new LinkedHashMap<String, TableInfo.Column>();
        // Position 1 marks id as the sole key column; every other messages column passes 0.
        _columnsMessages.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessages.put("content", new TableInfo.Column("content", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessages.put("isUser", new TableInfo.Column("isUser", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessages.put("status", new TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessages.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessages.put("turnId", new TableInfo.Column("turnId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessages.put("attachmentNames", new TableInfo.Column("attachmentNames", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessages.put("displayText", new TableInfo.Column("displayText", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessages.put("resentAt", new TableInfo.Column("resentAt", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysMessages = new LinkedHashSet<TableInfo.ForeignKey>();
        // The foreign-key set stays empty because messages declares none. An empty set still takes
        // part in the equals comparison, so a key added on disk alone would fail validation.
        final Set<TableInfo.Index> _indicesMessages = new LinkedHashSet<TableInfo.Index>();
        // Index description: name, unique set to false, the list of columns, and one sort order
        // per column. The name follows the index_<table>_<columns> pattern used in the CREATE
        // INDEX statements.
        _indicesMessages.add(new TableInfo.Index("index_messages_turnId", false, Collections.singletonList("turnId"), Collections.singletonList("ASC")));
        final TableInfo _infoMessages = new TableInfo("messages", _columnsMessages, _foreignKeysMessages, _indicesMessages);
        final TableInfo _existingMessages = TableInfo.Companion.read(connection, "messages");
        // Worked case: if an installed file lacked the displayText column, the table read from
        // disk would list eight columns instead of nine. equals would then be false, and the
        // result would carry the text "messages(...Message)." followed by the expected and found
        // descriptions.
        if (!_infoMessages.equals(_existingMessages)) {
          return new RoomOpenDelegate.ValidationResult(false, "messages(com.zaltetor.huibrain2.data.Message).\n Expected:\n" + _infoMessages + "\n Found:\n" + _existingMessages);
        }
        final Map<String, TableInfo.Column> _columnsChatEvents = new LinkedHashMap<String, TableInfo.Column>();
        _columnsChatEvents.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatEvents.put("turnId", new TableInfo.Column("turnId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatEvents.put("role", new TableInfo.Column("role", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatEvents.put("content", new TableInfo.Column("content", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatEvents.put("status", new TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatEvents.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatEvents.put("excludedFromExtraction", new TableInfo.Column("excludedFromExtraction", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatEvents.put("digest", new TableInfo.Column("digest", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatEvents.put("vectorBlob", new TableInfo.Column("vectorBlob", "BLOB", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatEvents.put("ftsText", new TableInfo.Column("ftsText", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysChatEvents = new LinkedHashSet<TableInfo.ForeignKey>();
        final Set<TableInfo.Index> _indicesChatEvents = new LinkedHashSet<TableInfo.Index>();
        _indicesChatEvents.add(new TableInfo.Index("index_chat_events_turnId", false, Collections.singletonList("turnId"), Collections.singletonList("ASC")));
        // Two-column index: both lists must have the same length, and their order must be role
        // then timestamp, as in the CREATE INDEX statement.
        _indicesChatEvents.add(new TableInfo.Index("index_chat_events_role_timestamp", false, Arrays.asList(new String[]{"role", "timestamp"}), Arrays.asList(new String[]{"ASC", "ASC"})));
        final TableInfo _infoChatEvents = new TableInfo("chat_events", _columnsChatEvents, _foreignKeysChatEvents, _indicesChatEvents);
        final TableInfo _existingChatEvents = TableInfo.Companion.read(connection, "chat_events");
        if (!_infoChatEvents.equals(_existingChatEvents)) {
          return new RoomOpenDelegate.ValidationResult(false, "chat_events(com.zaltetor.huibrain2.data.ChatEvent).\n Expected:\n" + _infoChatEvents + "\n Found:\n" + _existingChatEvents);
        }
        final Map<String, TableInfo.Column> _columnsToolTraces = new LinkedHashMap<String, TableInfo.Column>();
        _columnsToolTraces.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsToolTraces.put("turnId", new TableInfo.Column("turnId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsToolTraces.put("roundIndex", new TableInfo.Column("roundIndex", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsToolTraces.put("toolName", new TableInfo.Column("toolName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsToolTraces.put("argumentsJson", new TableInfo.Column("argumentsJson", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsToolTraces.put("resultSummary", new TableInfo.Column("resultSummary", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsToolTraces.put("resultStatus", new TableInfo.Column("resultStatus", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsToolTraces.put("startedAt", new TableInfo.Column("startedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsToolTraces.put("durationMs", new TableInfo.Column("durationMs", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysToolTraces = new LinkedHashSet<TableInfo.ForeignKey>();
        final Set<TableInfo.Index> _indicesToolTraces = new LinkedHashSet<TableInfo.Index>();
        _indicesToolTraces.add(new TableInfo.Index("index_tool_traces_turnId", false, Collections.singletonList("turnId"), Collections.singletonList("ASC")));
        // The same rule applies here: toolName first, then startedAt, each ascending.
        _indicesToolTraces.add(new TableInfo.Index("index_tool_traces_toolName_startedAt", false, Arrays.asList(new String[]{"toolName", "startedAt"}), Arrays.asList(new String[]{"ASC", "ASC"})));
        final TableInfo _infoToolTraces = new TableInfo("tool_traces", _columnsToolTraces, _foreignKeysToolTraces, _indicesToolTraces);
        final TableInfo _existingToolTraces = TableInfo.Companion.read(connection, "tool_traces");
        if (!_infoToolTraces.equals(_existingToolTraces)) {
          return new RoomOpenDelegate.ValidationResult(false, "tool_traces(com.zaltetor.huibrain2.data.ToolTrace).\n Expected:\n" + _infoToolTraces + "\n Found:\n" + _existingToolTraces);
        }
        final Map<String, TableInfo.Column> _columnsKnowledgeDocuments = new LinkedHashMap<String, TableInfo.Column>();
        _columnsKnowledgeDocuments.put("docId", new TableInfo.Column("docId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKnowledgeDocuments.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKnowledgeDocuments.put("tags", new TableInfo.Column("tags", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKnowledgeDocuments.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKnowledgeDocuments.put("summary", new TableInfo.Column("summary", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKnowledgeDocuments.put("sensitivity", new TableInfo.Column("sensitivity", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKnowledgeDocuments.put("pinned", new TableInfo.Column("pinned", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKnowledgeDocuments.put("catalogPending", new TableInfo.Column("catalogPending", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The default is passed as the string "0" to mirror DEFAULT 0 in the CREATE statement.
        // Changing the default on only one side makes this table fail validation.
        _columnsKnowledgeDocuments.put("catalogRetryCount", new TableInfo.Column("catalogRetryCount", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsKnowledgeDocuments.put("turnId", new TableInfo.Column("turnId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKnowledgeDocuments.put("missingPages", new TableInfo.Column("missingPages", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKnowledgeDocuments.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKnowledgeDocuments.put("updatedAt", new TableInfo.Column("updatedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysKnowledgeDocuments = new LinkedHashSet<TableInfo.ForeignKey>();
        final Set<TableInfo.Index> _indicesKnowledgeDocuments = new LinkedHashSet<TableInfo.Index>();
        _indicesKnowledgeDocuments.add(new TableInfo.Index("index_knowledge_documents_catalogPending", false, Collections.singletonList("catalogPending"), Collections.singletonList("ASC")));
        _indicesKnowledgeDocuments.add(new TableInfo.Index("index_knowledge_documents_pinned", false, Collections.singletonList("pinned"), Collections.singletonList("ASC")));
        _indicesKnowledgeDocuments.add(new TableInfo.Index("index_knowledge_documents_turnId", false, Collections.singletonList("turnId"), Collections.singletonList("ASC")));
        final TableInfo _infoKnowledgeDocuments = new TableInfo("knowledge_documents", _columnsKnowledgeDocuments, _foreignKeysKnowledgeDocuments, _indicesKnowledgeDocuments);
        final TableInfo _existingKnowledgeDocuments = TableInfo.Companion.read(connection, "knowledge_documents");
        if (!_infoKnowledgeDocuments.equals(_existingKnowledgeDocuments)) {
          return new RoomOpenDelegate.ValidationResult(false, "knowledge_documents(com.zaltetor.huibrain2.data.KnowledgeDocument).\n Expected:\n" + _infoKnowledgeDocuments + "\n Found:\n" + _existingKnowledgeDocuments);
        }
        final Map<String, TableInfo.Column> _columnsKnowledgeChunks = new LinkedHashMap<String, TableInfo.Column>();
        _columnsKnowledgeChunks.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKnowledgeChunks.put("content", new TableInfo.Column("content", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKnowledgeChunks.put("sourceDocumentId", new TableInfo.Column("sourceDocumentId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKnowledgeChunks.put("chunkIndex", new TableInfo.Column("chunkIndex", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKnowledgeChunks.put("vectorBlob", new TableInfo.Column("vectorBlob", "BLOB", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKnowledgeChunks.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKnowledgeChunks.put("status", new TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKnowledgeChunks.put("sourceChatEventIds", new TableInfo.Column("sourceChatEventIds", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKnowledgeChunks.put("ftsText", new TableInfo.Column("ftsText", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKnowledgeChunks.put("turnId", new TableInfo.Column("turnId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKnowledgeChunks.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysKnowledgeChunks = new LinkedHashSet<TableInfo.ForeignKey>();
        final Set<TableInfo.Index> _indicesKnowledgeChunks = new LinkedHashSet<TableInfo.Index>();
        _indicesKnowledgeChunks.add(new TableInfo.Index("index_knowledge_chunks_sourceDocumentId", false, Collections.singletonList("sourceDocumentId"), Collections.singletonList("ASC")));
        _indicesKnowledgeChunks.add(new TableInfo.Index("index_knowledge_chunks_status", false, Collections.singletonList("status"), Collections.singletonList("ASC")));
        _indicesKnowledgeChunks.add(new TableInfo.Index("index_knowledge_chunks_turnId", false, Collections.singletonList("turnId"), Collections.singletonList("ASC")));
        final TableInfo _infoKnowledgeChunks = new TableInfo("knowledge_chunks", _columnsKnowledgeChunks, _foreignKeysKnowledgeChunks, _indicesKnowledgeChunks);
        final TableInfo _existingKnowledgeChunks = TableInfo.Companion.read(connection, "knowledge_chunks");
        if (!_infoKnowledgeChunks.equals(_existingKnowledgeChunks)) {
          return new RoomOpenDelegate.ValidationResult(false, "knowledge_chunks(com.zaltetor.huibrain2.data.KnowledgeChunk).\n Expected:\n" + _infoKnowledgeChunks + "\n Found:\n" + _existingKnowledgeChunks);
        }
        final Map<String, TableInfo.Column> _columnsFeedTasks = new LinkedHashMap<String, TableInfo.Column>();
        _columnsFeedTasks.put("taskId", new TableInfo.Column("taskId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeedTasks.put("kind", new TableInfo.Column("kind", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeedTasks.put("enableThinking", new TableInfo.Column("enableThinking", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeedTasks.put("totalPages", new TableInfo.Column("totalPages", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        // The default text includes its quotes, 'RUNNING', exactly as written in the CREATE
        // statement, because the comparison uses the text rather than the value.
        _columnsFeedTasks.put("status", new TableInfo.Column("status", "TEXT", true, 0, "'RUNNING'", TableInfo.CREATED_FROM_ENTITY));
        _columnsFeedTasks.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeedTasks.put("updatedAt", new TableInfo.Column("updatedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysFeedTasks = new LinkedHashSet<TableInfo.ForeignKey>();
        final Set<TableInfo.Index> _indicesFeedTasks = new LinkedHashSet<TableInfo.Index>();
        // feed_tasks has no secondary index, so its index set stays empty. An index added to
        // createAllTables would need a matching entry here as well.
        final TableInfo _infoFeedTasks = new TableInfo("feed_tasks", _columnsFeedTasks, _foreignKeysFeedTasks, _indicesFeedTasks);
        final TableInfo _existingFeedTasks = TableInfo.Companion.read(connection, "feed_tasks");
        if (!_infoFeedTasks.equals(_existingFeedTasks)) {
          return new RoomOpenDelegate.ValidationResult(false, "feed_tasks(com.zaltetor.huibrain2.data.FeedTask).\n Expected:\n" + _infoFeedTasks + "\n Found:\n" + _existingFeedTasks);
        }
        final Map<String, TableInfo.Column> _columnsFeedPages = new LinkedHashMap<String, TableInfo.Column>();
        _columnsFeedPages.put("taskId", new TableInfo.Column("taskId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // Key positions 1 and 2 encode the order of PRIMARY KEY(`taskId`, `pageIndex`). Swapping
        // them would describe a different key and fail the check.
        _columnsFeedPages.put("pageIndex", new TableInfo.Column("pageIndex", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeedPages.put("text", new TableInfo.Column("text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // failed is NOT NULL with default "0", the same pattern used for catalogRetryCount.
        _columnsFeedPages.put("failed", new TableInfo.Column("failed", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsFeedPages.put("updatedAt", new TableInfo.Column("updatedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysFeedPages = new LinkedHashSet<TableInfo.ForeignKey>();
        final Set<TableInfo.Index> _indicesFeedPages = new LinkedHashSet<TableInfo.Index>();
        _indicesFeedPages.add(new TableInfo.Index("index_feed_pages_taskId", false, Collections.singletonList("taskId"), Collections.singletonList("ASC")));
        final TableInfo _infoFeedPages = new TableInfo("feed_pages", _columnsFeedPages, _foreignKeysFeedPages, _indicesFeedPages);
        final TableInfo _existingFeedPages = TableInfo.Companion.read(connection, "feed_pages");
        if (!_infoFeedPages.equals(_existingFeedPages)) {
          return new RoomOpenDelegate.ValidationResult(false, "feed_pages(com.zaltetor.huibrain2.data.FeedPage).\n Expected:\n" + _infoFeedPages + "\n Found:\n" + _existingFeedPages);
        }
        final Map<String, TableInfo.Column> _columnsProfileFacts = new LinkedHashMap<String, TableInfo.Column>();
        _columnsProfileFacts.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfileFacts.put("subject", new TableInfo.Column("subject", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfileFacts.put("predicate", new TableInfo.Column("predicate", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfileFacts.put("valueJson", new TableInfo.Column("valueJson", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfileFacts.put("status", new TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // REAL is the expected type for confidence. Storing it as INTEGER on disk would not match
        // this entry.
        _columnsProfileFacts.put("confidence", new TableInfo.Column("confidence", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfileFacts.put("salience", new TableInfo.Column("salience", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfileFacts.put("sensitivity", new TableInfo.Column("sensitivity", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfileFacts.put("sourceEventIds", new TableInfo.Column("sourceEventIds", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfileFacts.put("retentionPolicy", new TableInfo.Column("retentionPolicy", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfileFacts.put("expiresAt", new TableInfo.Column("expiresAt", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfileFacts.put("supersedesFactId", new TableInfo.Column("supersedesFactId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfileFacts.put("turnId", new TableInfo.Column("turnId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfileFacts.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfileFacts.put("updatedAt", new TableInfo.Column("updatedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysProfileFacts = new LinkedHashSet<TableInfo.ForeignKey>();
        final Set<TableInfo.Index> _indicesProfileFacts = new LinkedHashSet<TableInfo.Index>();
        _indicesProfileFacts.add(new TableInfo.Index("index_profile_facts_predicate", false, Collections.singletonList("predicate"), Collections.singletonList("ASC")));
        _indicesProfileFacts.add(new TableInfo.Index("index_profile_facts_status", false, Collections.singletonList("status"), Collections.singletonList("ASC")));
        _indicesProfileFacts.add(new TableInfo.Index("index_profile_facts_salience", false, Collections.singletonList("salience"), Collections.singletonList("ASC")));
        _indicesProfileFacts.add(new TableInfo.Index("index_profile_facts_turnId", false, Collections.singletonList("turnId"), Collections.singletonList("ASC")));
        final TableInfo _infoProfileFacts = new TableInfo("profile_facts", _columnsProfileFacts, _foreignKeysProfileFacts, _indicesProfileFacts);
        final TableInfo _existingProfileFacts = TableInfo.Companion.read(connection, "profile_facts");
        if (!_infoProfileFacts.equals(_existingProfileFacts)) {
          return new RoomOpenDelegate.ValidationResult(false, "profile_facts(com.zaltetor.huibrain2.data.ProfileFact).\n Expected:\n" + _infoProfileFacts + "\n Found:\n" + _existingProfileFacts);
        }
        final Map<String, TableInfo.Column> _columnsMemoryFeedback = new LinkedHashMap<String, TableInfo.Column>();
        _columnsMemoryFeedback.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMemoryFeedback.put("factId", new TableInfo.Column("factId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMemoryFeedback.put("action", new TableInfo.Column("action", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Nullable integer: the notNull flag is false, matching the absence of NOT NULL on
        // sourceEventId in the DDL.
        _columnsMemoryFeedback.put("sourceEventId", new TableInfo.Column("sourceEventId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMemoryFeedback.put("detailJson", new TableInfo.Column("detailJson", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMemoryFeedback.put("turnId", new TableInfo.Column("turnId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMemoryFeedback.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysMemoryFeedback = new LinkedHashSet<TableInfo.ForeignKey>();
        final Set<TableInfo.Index> _indicesMemoryFeedback = new LinkedHashSet<TableInfo.Index>();
        _indicesMemoryFeedback.add(new TableInfo.Index("index_memory_feedback_factId", false, Collections.singletonList("factId"), Collections.singletonList("ASC")));
        _indicesMemoryFeedback.add(new TableInfo.Index("index_memory_feedback_action", false, Collections.singletonList("action"), Collections.singletonList("ASC")));
        _indicesMemoryFeedback.add(new TableInfo.Index("index_memory_feedback_turnId", false, Collections.singletonList("turnId"), Collections.singletonList("ASC")));
        final TableInfo _infoMemoryFeedback = new TableInfo("memory_feedback", _columnsMemoryFeedback, _foreignKeysMemoryFeedback, _indicesMemoryFeedback);
        final TableInfo _existingMemoryFeedback = TableInfo.Companion.read(connection, "memory_feedback");
        if (!_infoMemoryFeedback.equals(_existingMemoryFeedback)) {
          return new RoomOpenDelegate.ValidationResult(false, "memory_feedback(com.zaltetor.huibrain2.data.MemoryFeedback).\n Expected:\n" + _infoMemoryFeedback + "\n Found:\n" + _existingMemoryFeedback);
        }
        final Map<String, TableInfo.Column> _columnsMemoryExtractions = new LinkedHashMap<String, TableInfo.Column>();
        _columnsMemoryExtractions.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMemoryExtractions.put("lastSuccessCursor", new TableInfo.Column("lastSuccessCursor", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMemoryExtractions.put("lastSuccessAt", new TableInfo.Column("lastSuccessAt", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMemoryExtractions.put("consecutiveFailures", new TableInfo.Column("consecutiveFailures", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMemoryExtractions.put("lastFailureReason", new TableInfo.Column("lastFailureReason", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMemoryExtractions.put("updatedAt", new TableInfo.Column("updatedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysMemoryExtractions = new LinkedHashSet<TableInfo.ForeignKey>();
        // No indexes beyond the primary key, so this set stays empty, matching createAllTables.
        final Set<TableInfo.Index> _indicesMemoryExtractions = new LinkedHashSet<TableInfo.Index>();
        final TableInfo _infoMemoryExtractions = new TableInfo("memory_extractions", _columnsMemoryExtractions, _foreignKeysMemoryExtractions, _indicesMemoryExtractions);
        final TableInfo _existingMemoryExtractions = TableInfo.Companion.read(connection, "memory_extractions");
        if (!_infoMemoryExtractions.equals(_existingMemoryExtractions)) {
          return new RoomOpenDelegate.ValidationResult(false, "memory_extractions(com.zaltetor.huibrain2.data.MemoryExtractionCursor).\n Expected:\n" + _infoMemoryExtractions + "\n Found:\n" + _existingMemoryExtractions);
        }
        // Reached only when all ten tables matched. The null message means there is no mismatch to
        // report.
        return new RoomOpenDelegate.ValidationResult(true, null);
      }
    };
    return _openDelegate;
  }

  // Room uses this tracker to learn which tables changed after writes.
  @Override
  @NonNull
  public InvalidationTracker createInvalidationTracker() {
    // There are no FTS shadow tables and no views, so both maps stay empty. The tracker watches
    // only the ten table names passed after them.
    final Map<String, String> _shadowTablesMap = new LinkedHashMap<String, String>();
    final Map<String, Set<String>> _viewTables = new LinkedHashMap<String, Set<String>>();
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "messages", "chat_events", "tool_traces", "knowledge_documents", "knowledge_chunks", "feed_tasks", "feed_pages", "profile_facts", "memory_feedback", "memory_extractions");
  }

  @Override
  public void clearAllTables() {
    // Empties the ten tables without dropping them. The false argument tells performClear that no
    // foreign keys need special handling, which is consistent with every foreign-key set in
    // validation being empty.
    performClear(false, "messages", "chat_events", "tool_traces", "knowledge_documents", "knowledge_chunks", "feed_tasks", "feed_pages", "profile_facts", "memory_feedback", "memory_extractions");
  }

  // No automatic migrations exist, so the spec map is not read and an empty, mutable list is
  // returned.
  @Override
  @NonNull
  public List<Migration> createAutoMigrations(
      @NonNull final Map<KClass<? extends AutoMigrationSpec>, ? extends AutoMigrationSpec> autoMigrationSpecs) {
    return new ArrayList<>();
  }

  // Returns an empty set, meaning no auto-migration spec classes have to be supplied when this
  // database is built.
  @Override
  @NonNull
  public Set<KClass<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecClasses() {
    final Set<KClass<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new LinkedHashSet<>();
    return _autoMigrationSpecsSet;
  }

  // Maps each of the nine DAO interfaces, as a Kotlin class, to the converter classes its
  // implementation reports through its companion. This lets Room confirm at build time that every
  // required type converter was supplied.
  @Override
  @NonNull
  public Map<KClass<?>, List<KClass<?>>> getRequiredTypeConverterClasses() {
    final Map<KClass<?>, List<KClass<?>>> _typeConvertersMap = new LinkedHashMap<KClass<?>, List<KClass<?>>>();
    _typeConvertersMap.put(JvmClassMappingKt.getKotlinClass(MessageDao.class), MessageDao_Impl.Companion.getRequiredConverters());
    _typeConvertersMap.put(JvmClassMappingKt.getKotlinClass(ChatEventDao.class), ChatEventDao_Impl.Companion.getRequiredConverters());
    _typeConvertersMap.put(JvmClassMappingKt.getKotlinClass(ToolTraceDao.class), ToolTraceDao_Impl.Companion.getRequiredConverters());
    _typeConvertersMap.put(JvmClassMappingKt.getKotlinClass(KnowledgeDocumentDao.class), KnowledgeDocumentDao_Impl.Companion.getRequiredConverters());
    _typeConvertersMap.put(JvmClassMappingKt.getKotlinClass(KnowledgeChunkDao.class), KnowledgeChunkDao_Impl.Companion.getRequiredConverters());
    _typeConvertersMap.put(JvmClassMappingKt.getKotlinClass(FeedTaskDao.class), FeedTaskDao_Impl.Companion.getRequiredConverters());
    _typeConvertersMap.put(JvmClassMappingKt.getKotlinClass(ProfileFactDao.class), ProfileFactDao_Impl.Companion.getRequiredConverters());
    _typeConvertersMap.put(JvmClassMappingKt.getKotlinClass(MemoryFeedbackDao.class), MemoryFeedbackDao_Impl.Companion.getRequiredConverters());
    _typeConvertersMap.put(JvmClassMappingKt.getKotlinClass(MemoryExtractionCursorDao.class), MemoryExtractionCursorDao_Impl.Companion.getRequiredConverters());
    return _typeConvertersMap;
  }

  // The first call runs the lazy initializer and later calls return the same object. The cast is
  // needed because the Lazy fields are declared without a type argument.
  @Override
  @NonNull
  public MessageDao messageDao() {
    return (MessageDao) _messageDao.getValue();
  }

  @Override
  @NonNull
  public ChatEventDao chatEventDao() {
    return (ChatEventDao) _chatEventDao.getValue();
  }

  @Override
  @NonNull
  public ToolTraceDao toolTraceDao() {
    return (ToolTraceDao) _toolTraceDao.getValue();
  }

  @Override
  @NonNull
  public KnowledgeDocumentDao knowledgeDocumentDao() {
    return (KnowledgeDocumentDao) _knowledgeDocumentDao.getValue();
  }

  @Override
  @NonNull
  public KnowledgeChunkDao knowledgeChunkDao() {
    return (KnowledgeChunkDao) _knowledgeChunkDao.getValue();
  }

  // Same pattern as the other accessors: one instance per database object, created on first use.
  @Override
  @NonNull
  public FeedTaskDao feedTaskDao() {
    return (FeedTaskDao) _feedTaskDao.getValue();
  }

  @Override
  @NonNull
  public ProfileFactDao profileFactDao() {
    return (ProfileFactDao) _profileFactDao.getValue();
  }

  @Override
  @NonNull
  public MemoryFeedbackDao memoryFeedbackDao() {
    return (MemoryFeedbackDao) _memoryFeedbackDao.getValue();
  }

  @Override
  @NonNull
  public MemoryExtractionCursorDao memoryExtractionCursorDao() {
    // The cast succeeds only if the task built for this holder produces a
    // MemoryExtractionCursorDao.
    return (MemoryExtractionCursorDao) _memoryExtractionCursorDao.getValue();
  }

  // Public wrapper over the private factory, so code outside this class can build a
  // ProfileFactDao_Impl. Unlike profileFactDao(), every call makes a new instance rather than
  // returning the cached one.
  public static ProfileFactDao_Impl createProfileFactDao(AppDatabase_Impl instance) {
    return newProfileFactDao(instance);
  }

  public static KnowledgeDocumentDao_Impl createKnowledgeDocumentDao(AppDatabase_Impl instance) {
    return newKnowledgeDocumentDao(instance);
  }

  // Returns a fresh MessageDao_Impl each time and does not store it in the holder, so messageDao()
  // keeps returning its own instance.
  public static MessageDao_Impl createMessageDao(AppDatabase_Impl instance) {
    return newMessageDao(instance);
  }

  public static ChatEventDao_Impl createChatEventDao(AppDatabase_Impl instance) {
    return newChatEventDao(instance);
  }

  public static MemoryExtractionCursorDao_Impl createMemoryExtractionCursorDao(
      AppDatabase_Impl instance) {
    return newMemoryExtractionCursorDao(instance);
  }

  // Same shape as the other wrappers: one public static method per private factory, passing the
  // database object straight through.
  public static ToolTraceDao_Impl createToolTraceDao(AppDatabase_Impl instance) {
    return newToolTraceDao(instance);
  }

  public static KnowledgeChunkDao_Impl createKnowledgeChunkDao(AppDatabase_Impl instance) {
    return newKnowledgeChunkDao(instance);
  }

  public static FeedTaskDao_Impl createFeedTaskDao(AppDatabase_Impl instance) {
    return newFeedTaskDao(instance);
  }

  // Last of the nine public wrappers; each one pairs with exactly one private new...Dao factory
  // and never consults the Lazy holders.
  public static MemoryFeedbackDao_Impl createMemoryFeedbackDao(AppDatabase_Impl instance) {
    return newMemoryFeedbackDao(instance);
  }
}
