/*
 * Room migrations that carry the app database from schema version 1 to version 10, one Migration
 * object per step, each exposed through a getter. Most steps create tables and indexes or add
 * nullable or defaulted columns; only 2→3 drops anything, and it rebuilds what it drops. Both 1→2
 * and 2→3 run the full-text SQL from FtsSchema.KNOWLEDGE through one shared helper, while
 * FtsSchema.CHAT runs once, in 5→6. Room applies the steps in version order, so each step assumes
 * the schema the earlier ones left behind.
 */
package com.zaltetor.huibrain2.data;

import androidx.room.migration.Migration;

import androidx.sqlite.db.SupportSQLiteDatabase;

public final class Migrations {

    /**
     * Single shared instance; the anonymous Migration classes reach the FTS helpers through it
     * because those helpers are instance methods.
     */
    public static final Migrations INSTANCE = new Migrations();

    /**
     * A private constructor keeps INSTANCE the only object of this class.
     */
    private Migrations() {
    }

    // v1→v2：新建知识库、画像事实、记忆反馈、记忆抽取各表及索引，再建知识库 FTS 表与触发器。
    private static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase db) {
            // IF NOT EXISTS leaves an existing table untouched, even if its columns differ from
            // this definition.
            db.execSQL("CREATE TABLE IF NOT EXISTS `knowledge_documents` (`docId` TEXT NOT NULL, `title` TEXT NOT NULL, `tags` TEXT NOT NULL, `type` TEXT NOT NULL, `summary` TEXT NOT NULL, `sensitivity` TEXT NOT NULL, `pinned` INTEGER NOT NULL, `catalogPending` INTEGER NOT NULL, `turnId` TEXT, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, PRIMARY KEY(`docId`))");
            db.execSQL("CREATE INDEX IF NOT EXISTS `index_knowledge_documents_catalogPending` ON `knowledge_documents` (`catalogPending`)");
            db.execSQL("CREATE INDEX IF NOT EXISTS `index_knowledge_documents_pinned` ON `knowledge_documents` (`pinned`)");
            db.execSQL("CREATE INDEX IF NOT EXISTS `index_knowledge_documents_turnId` ON `knowledge_documents` (`turnId`)");

            // sourceDocumentId links a chunk to knowledge_documents.docId by value only; no
            // FOREIGN KEY is declared, so deleting a document does not remove its chunks at the
            // SQL level.
            db.execSQL("CREATE TABLE IF NOT EXISTS `knowledge_chunks` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `content` TEXT NOT NULL, `sourceDocumentId` TEXT NOT NULL, `chunkIndex` INTEGER NOT NULL, `vectorBlob` BLOB, `type` TEXT NOT NULL, `status` TEXT NOT NULL, `sourceChatEventIds` TEXT, `turnId` TEXT, `createdAt` INTEGER NOT NULL)");
            db.execSQL("CREATE INDEX IF NOT EXISTS `index_knowledge_chunks_sourceDocumentId` ON `knowledge_chunks` (`sourceDocumentId`)");
            db.execSQL("CREATE INDEX IF NOT EXISTS `index_knowledge_chunks_status` ON `knowledge_chunks` (`status`)");
            db.execSQL("CREATE INDEX IF NOT EXISTS `index_knowledge_chunks_turnId` ON `knowledge_chunks` (`turnId`)");

            db.execSQL("CREATE TABLE IF NOT EXISTS `profile_facts` (`id` TEXT NOT NULL, `subject` TEXT NOT NULL, `predicate` TEXT NOT NULL, `valueJson` TEXT NOT NULL, `status` TEXT NOT NULL, `confidence` REAL NOT NULL, `salience` INTEGER NOT NULL, `sensitivity` TEXT NOT NULL, `sourceEventIds` TEXT NOT NULL, `retentionPolicy` TEXT NOT NULL, `expiresAt` INTEGER, `supersedesFactId` TEXT, `turnId` TEXT, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, PRIMARY KEY(`id`))");
            db.execSQL("CREATE INDEX IF NOT EXISTS `index_profile_facts_predicate` ON `profile_facts` (`predicate`)");
            db.execSQL("CREATE INDEX IF NOT EXISTS `index_profile_facts_status` ON `profile_facts` (`status`)");
            db.execSQL("CREATE INDEX IF NOT EXISTS `index_profile_facts_salience` ON `profile_facts` (`salience`)");
            db.execSQL("CREATE INDEX IF NOT EXISTS `index_profile_facts_turnId` ON `profile_facts` (`turnId`)");

            // factId refers to a profile_facts id by value, with no foreign key, and sourceEventId
            // is an INTEGER while most other references here are TEXT.
            db.execSQL("CREATE TABLE IF NOT EXISTS `memory_feedback` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `factId` TEXT NOT NULL, `action` TEXT NOT NULL, `sourceEventId` INTEGER, `detailJson` TEXT, `turnId` TEXT, `createdAt` INTEGER NOT NULL)");
            db.execSQL("CREATE INDEX IF NOT EXISTS `index_memory_feedback_factId` ON `memory_feedback` (`factId`)");
            db.execSQL("CREATE INDEX IF NOT EXISTS `index_memory_feedback_action` ON `memory_feedback` (`action`)");
            db.execSQL("CREATE INDEX IF NOT EXISTS `index_memory_feedback_turnId` ON `memory_feedback` (`turnId`)");

            // One row per id holds an extraction cursor and its failure counters; no secondary
            // index is created for this table.
            db.execSQL("CREATE TABLE IF NOT EXISTS `memory_extractions` (`id` TEXT NOT NULL, `lastSuccessCursor` INTEGER NOT NULL, `lastSuccessAt` INTEGER, `consecutiveFailures` INTEGER NOT NULL, `lastFailureReason` TEXT, `updatedAt` INTEGER NOT NULL, PRIMARY KEY(`id`))");

            // Runs last, so every base table created above already exists when the knowledge FTS
            // statements execute.
            Migrations.INSTANCE.createFtsAndTriggers$core(db);
        }
    };

    // v2→v3：FTS 建表 + 触发器 SQL 来自 FtsSchema.KNOWLEDGE。
    private static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(SupportSQLiteDatabase db) {
            // 1.新增 ftsText 列，允许 null。
            db.execSQL("ALTER TABLE `knowledge_chunks` ADD COLUMN `ftsText` TEXT");
            // 2.先删旧触发器和旧 FTS 表，再用 FtsSchema.KNOWLEDGE 重建。
            db.execSQL("DROP TRIGGER IF EXISTS `knowledge_chunks_ai`");
            db.execSQL("DROP TRIGGER IF EXISTS `knowledge_chunks_ad`");
            db.execSQL("DROP TRIGGER IF EXISTS `knowledge_chunks_au`");
            // Each DROP uses IF EXISTS, so this step also works on a v2 database where any of
            // these objects is absent.
            db.execSQL("DROP TABLE IF EXISTS `knowledge_chunks_fts`");
            Migrations.INSTANCE.createFtsAndTriggers$core(db);
        }
    };

    // v3→v4：knowledge_documents 新增 catalogRetryCount，DEFAULT 0 兼容存量行
    private static final Migration MIGRATION_3_4 = new Migration(3, 4) {
        @Override
        public void migrate(SupportSQLiteDatabase db) {
            // SQLite only allows ADD COLUMN with NOT NULL when a non-null default is given, which
            // is why DEFAULT 0 is required here.
            db.execSQL("ALTER TABLE `knowledge_documents` ADD COLUMN `catalogRetryCount` INTEGER NOT NULL DEFAULT 0");
        }
    };

    // v4→v5：messages 新增附件名（attachmentNames）与展示文本（displayText）两列，都允许 null。
    private static final Migration MIGRATION_4_5 = new Migration(4, 5) {
        @Override
        public void migrate(SupportSQLiteDatabase db) {
            // messages is never created in these migrations, so it must already exist in the
            // version-1 schema; chat_events, altered in 5→6, is in the same position.
            db.execSQL("ALTER TABLE `messages` ADD COLUMN `attachmentNames` TEXT");
            db.execSQL("ALTER TABLE `messages` ADD COLUMN `displayText` TEXT");
        }
    };

    // v5→v6：chat_events 补两列 vectorBlob、ftsText，都允许 null。
    private static final Migration MIGRATION_5_6 = new Migration(5, 6) {
        @Override
        public void migrate(SupportSQLiteDatabase db) {
            db.execSQL("ALTER TABLE `chat_events` ADD COLUMN `vectorBlob` BLOB");
            db.execSQL("ALTER TABLE `chat_events` ADD COLUMN `ftsText` TEXT");
            // 用 FtsSchema.CHAT 建 FTS 表与触发器
            Migrations.INSTANCE.createChatFtsAndTriggers$core(db);
        }
    };

    // v6→v7：knowledge_documents 新增 missingPages 列，允许 null。
    private static final Migration MIGRATION_6_7 = new Migration(6, 7) {
        @Override
        public void migrate(SupportSQLiteDatabase db) {
            // Rows that already exist get NULL in the new column.
            db.execSQL("ALTER TABLE `knowledge_documents` ADD COLUMN `missingPages` TEXT");
        }
    };

    // v7→v8：新建两张表：
    // 1.feed_tasks：任务头——总页数+思考开关+状态（默认 RUNNING）；
    // 2.feed_pages：按页存的文本——(taskId,pageIndex) 联合主键。
    private static final Migration MIGRATION_7_8 = new Migration(7, 8) {
        @Override
        public void migrate(SupportSQLiteDatabase db) {
            // The embedded newlines are plain whitespace to SQLite. The defaults of 0 pages and
            // status RUNNING apply only when an insert leaves those columns out.
            db.execSQL("CREATE TABLE IF NOT EXISTS `feed_tasks` (\n" +
                    "    `taskId` TEXT NOT NULL,\n" +
                    "    `kind` TEXT NOT NULL,\n" +
                    "    `enableThinking` INTEGER NOT NULL,\n" +
                    "    `totalPages` INTEGER NOT NULL DEFAULT 0,\n" +
                    "    `status` TEXT NOT NULL DEFAULT 'RUNNING',\n" +
                    "    `createdAt` INTEGER NOT NULL,\n" +
                    "    `updatedAt` INTEGER NOT NULL,\n" +
                    "    PRIMARY KEY(`taskId`)\n" +
                    ")");
            // The composite key allows one row per page of a task; a second insert with the same
            // (taskId, pageIndex) pair conflicts instead of adding a row.
            db.execSQL("CREATE TABLE IF NOT EXISTS `feed_pages` (\n" +
                    "    `taskId` TEXT NOT NULL,\n" +
                    "    `pageIndex` INTEGER NOT NULL,\n" +
                    "    `text` TEXT,\n" +
                    "    `failed` INTEGER NOT NULL DEFAULT 0,\n" +
                    "    `updatedAt` INTEGER NOT NULL,\n" +
                    "    PRIMARY KEY(`taskId`, `pageIndex`)\n" +
                    ")");
            // Index on taskId alone, for looking up all pages of one task.
            db.execSQL("CREATE INDEX IF NOT EXISTS `index_feed_pages_taskId` ON `feed_pages` (`taskId`)");
        }
    };

    // v8→v9：chat_events 补摘要列 digest，允许 null。
    private static final Migration MIGRATION_8_9 = new Migration(8, 9) {
        @Override
        public void migrate(SupportSQLiteDatabase db) {
            db.execSQL("ALTER TABLE `chat_events` ADD COLUMN `digest` TEXT");
        }
    };

    // v9→v10：messages 补 resentAt（允许 null）。
    private static final Migration MIGRATION_9_10 = new Migration(9, 10) {
        @Override
        public void migrate(SupportSQLiteDatabase db) {
            // Existing messages get NULL for resentAt.
            db.execSQL("ALTER TABLE `messages` ADD COLUMN `resentAt` INTEGER");
        }
    };

    /**
     * Each getter returns the same Migration object on every call. The builder needs the whole
     * chain from 1→2 to 9→10, because a missing step leaves installs below it with no upgrade
     * path.
     */
    public final Migration getMIGRATION_1_2() {
        return MIGRATION_1_2;
    }

    public final Migration getMIGRATION_2_3() {
        return MIGRATION_2_3;
    }

    public final Migration getMIGRATION_3_4() {
        return MIGRATION_3_4;
    }

    public final Migration getMIGRATION_4_5() {
        return MIGRATION_4_5;
    }

    public final Migration getMIGRATION_5_6() {
        return MIGRATION_5_6;
    }

    public final Migration getMIGRATION_6_7() {
        return MIGRATION_6_7;
    }

    public final Migration getMIGRATION_7_8() {
        return MIGRATION_7_8;
    }

    public final Migration getMIGRATION_8_9() {
        return MIGRATION_8_9;
    }

    public final Migration getMIGRATION_9_10() {
        return MIGRATION_9_10;
    }

    /**
     * Runs the FtsSchema.KNOWLEDGE statements in list order, which matters if a later statement
     * depends on an earlier one. An exception from any statement propagates and fails the
     * enclosing migration.
     */
    public final void createFtsAndTriggers$core(SupportSQLiteDatabase db) {
        // 逐条执行 FtsSchema.KNOWLEDGE 中的建表与触发器 SQL。
        for (String ddl : FtsSchema.INSTANCE.getKNOWLEDGE()) {
            db.execSQL(ddl);
        }
    }

    // 逐条执行 FtsSchema.CHAT 中的建表与触发器 SQL。
    public final void createChatFtsAndTriggers$core(SupportSQLiteDatabase db) {
        // Called only from the 5→6 step; the statements run in list order, like the knowledge
        // helper above.
        for (String ddl : FtsSchema.INSTANCE.getCHAT()) {
            db.execSQL(ddl);
        }
    }
}
