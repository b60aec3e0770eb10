/*
 * Holds the SQL that sets up full-text search for chat_events and knowledge_chunks. Each list
 * creates an FTS4 virtual table with one text column, plus three triggers that keep it in step
 * with its source table. An insert copies ftsText under a docid equal to the row id, a delete
 * removes that docid, and an update deletes the old docid and then inserts the new one. Every
 * statement uses IF NOT EXISTS, so running a list again on a database that already has these
 * objects creates nothing new.
 */
package com.zaltetor.huibrain2.data;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class FtsSchema {
    private static final List<String> CHAT;
    private static final List<String> KNOWLEDGE;
    public static final FtsSchema INSTANCE = new FtsSchema();

    private FtsSchema() {
    }

    static {
        // Because docid mirrors the source row id, a match in chat_events_fts leads straight back
        // to its chat_events row.
        List<String> chatStatements = CollectionsKt.listOf("CREATE VIRTUAL TABLE IF NOT EXISTS `chat_events_fts` USING fts4(`text`)", "CREATE TRIGGER IF NOT EXISTS `chat_events_ai` AFTER INSERT ON `chat_events` BEGIN INSERT INTO `chat_events_fts`(docid, `text`) VALUES (new.id, new.ftsText); END", "CREATE TRIGGER IF NOT EXISTS `chat_events_ad` AFTER DELETE ON `chat_events` BEGIN DELETE FROM `chat_events_fts` WHERE docid = old.id; END", "CREATE TRIGGER IF NOT EXISTS `chat_events_au` AFTER UPDATE ON `chat_events` BEGIN DELETE FROM `chat_events_fts` WHERE docid = old.id; INSERT INTO `chat_events_fts`(docid, `text`) VALUES (new.id, new.ftsText); END");
        CHAT = chatStatements;
        KNOWLEDGE = CollectionsKt.listOf("CREATE VIRTUAL TABLE IF NOT EXISTS `knowledge_chunks_fts` USING fts4(`text`)", "CREATE TRIGGER IF NOT EXISTS `knowledge_chunks_ai` AFTER INSERT ON `knowledge_chunks` BEGIN INSERT INTO `knowledge_chunks_fts`(docid, `text`) VALUES (new.id, new.ftsText); END", "CREATE TRIGGER IF NOT EXISTS `knowledge_chunks_ad` AFTER DELETE ON `knowledge_chunks` BEGIN DELETE FROM `knowledge_chunks_fts` WHERE docid = old.id; END", "CREATE TRIGGER IF NOT EXISTS `knowledge_chunks_au` AFTER UPDATE ON `knowledge_chunks` BEGIN DELETE FROM `knowledge_chunks_fts` WHERE docid = old.id; INSERT INTO `knowledge_chunks_fts`(docid, `text`) VALUES (new.id, new.ftsText); END");
    }

    public final List<String> getCHAT() {
        return CHAT;
    }

    public final List<String> getKNOWLEDGE() {
        return KNOWLEDGE;
    }
}
