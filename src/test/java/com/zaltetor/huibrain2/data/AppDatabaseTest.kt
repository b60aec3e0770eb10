/*
 * Checks the app's Room database on disk. A fresh file opens at version 10 with all its tables,
 * and triggers keep the FTS tables in step with chat events and knowledge chunks. A hand-built
 * version-9 file is upgraded by the migrations with its rows kept. After each test, closeAndClear
 * drops the shared instance, so each open() builds it again.
 */
package com.zaltetor.huibrain2.data

import android.database.sqlite.SQLiteDatabase
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppDatabaseTest {
    private val context = RuntimeEnvironment.getApplication()

    private fun open(): AppDatabase = AppDatabase.getInstance(context)

    private fun strings(db: AppDatabase, sql: String): List<String> =
        db.openHelper.readableDatabase.query(sql).use { c -> List(c.count) { c.moveToNext(); c.getString(0) } }

    private fun match(db: AppDatabase, table: String, word: String) =
        strings(db, "SELECT docid FROM $table WHERE text MATCH '$word'").map { it.toLong() }

    @After
    fun close() = AppDatabase.closeAndClear()

    @Test
    fun freshDatabaseHasVersion10TablesAndFtsTriggers() = runBlocking {
        val db = open()
        assertEquals(10, db.openHelper.readableDatabase.version)
        val tables = strings(db, "SELECT name FROM sqlite_master WHERE type = 'table'")
        for (t in listOf("messages", "chat_events", "tool_traces", "knowledge_documents", "knowledge_chunks",
                "feed_tasks", "feed_pages", "profile_facts", "memory_feedback", "memory_extractions",
                "chat_events_fts", "knowledge_chunks_fts")) {
            assertTrue("missing table $t", t in tables)
        }

        val events = db.chatEventDao()
        val id = events.insert(ChatEvent(turnId = "t1", role = "user", content = "apple pie", ftsText = "apple pie"))
        assertEquals(listOf(id), match(db, "chat_events_fts", "apple"))
        // Changing ftsText must swap the index entry: afterwards apple finds nothing, and banana
        // finds the same row.
        events.updateFtsText(id, "banana bread")
        assertEquals(emptyList<Long>(), match(db, "chat_events_fts", "apple"))
        assertEquals(listOf(id), match(db, "chat_events_fts", "banana"))
        events.deleteByTurnId("t1")
        assertEquals(emptyList<Long>(), match(db, "chat_events_fts", "banana"))

        val chunkId = db.knowledgeChunkDao().insert(
            KnowledgeChunk(content = "cherry jam", sourceDocumentId = "d1", chunkIndex = 0, ftsText = "cherry jam"))
        assertEquals(listOf(chunkId), match(db, "knowledge_chunks_fts", "cherry"))
    }

    @Test
    fun version9FileUpgradesThroughMigrationsAndKeepsRows() = runBlocking {
        // The version-9 schema is version 10's less what MIGRATION_9_10 adds (messages.resentAt).
        val fresh = open()
        val schema = strings(fresh, "SELECT sql FROM sqlite_master WHERE sql IS NOT NULL " +
                "AND name NOT LIKE 'sqlite_%' AND name NOT LIKE '%_fts_%' AND name <> 'android_metadata' ORDER BY type = 'trigger'")
        AppDatabase.closeAndClear()
        val file = context.getDatabasePath(AppDatabase.DB_FILE_NAME)
        SQLiteDatabase.deleteDatabase(file)
        SQLiteDatabase.openOrCreateDatabase(file, null).use { old ->
            schema.forEach { old.execSQL(it.replace(", `resentAt` INTEGER", "")) }
            assertTrue(schema.any { "resentAt" in it })
            old.execSQL("INSERT INTO messages (content, isUser, status, timestamp, turnId) VALUES ('hi', 1, 'final', 1, 't9')")
            old.execSQL("INSERT INTO chat_events (turnId, role, content, status, timestamp, excludedFromExtraction, ftsText) " +
                    "VALUES ('t9', 'user', 'hi', 'final', 1, 0, 'durian')")
            // Version 9 makes the next open() run the migrations up to 10.
            old.version = 9
        }

        val db = open()
        assertEquals(10, db.openHelper.readableDatabase.version)
        val kept = db.messageDao().getByTurnId("t9").single()
        assertEquals("hi", kept.content)
        // The migrated row has no resentAt value.
        assertEquals(null, kept.resentAt)
        assertEquals(1, db.messageDao().getCount())
        assertEquals(1, db.chatEventDao().countAll())
        // The row written through the version-9 triggers is still found by its ftsText after the
        // upgrade.
        assertEquals(1, match(db, "chat_events_fts", "durian").size)
    }
}
