/*
 * Stores and reads rows of the knowledge_chunks table through Room's SQLite driver API, as the
 * implementation of KnowledgeChunkDao. Each overridden interface method hands a lambda to
 * DBUtil.performSuspending, which supplies a SQLiteConnection. The lambda calls a public static
 * helper that fixes the SQL text, and that helper calls a private static reader or executor that
 * prepares, binds, steps and closes the statement. Writes run with read-only off and inside a
 * transaction, while reads run read-only without one. Several queries join knowledge_documents so
 * that chunks of documents marked 'secret' are left out, and inserts go through one
 * EntityInsertAdapter built in the constructor.
 */
package com.zaltetor.huibrain2.data;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.room.util.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Collections;
import java.util.List;

import kotlin.reflect.KClass;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.coroutines.Continuation;
import androidx.sqlite.SQLiteConnection;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import androidx.sqlite.SQLiteStatement;
import kotlin.Unit;

/**
 * Instance state is only the database and one insert adapter; all SQL execution and row mapping
 * live in static helpers that take the connection as a parameter, so that state is read only by
 * the overridden methods and by executeInsert.
 */
public final class KnowledgeChunkDao_Impl implements KnowledgeChunkDao {
    /**
     * Shared companion instance; its only behaviour is reporting that no type converters are
     * needed.
     */
    public static final Companion Companion = new Companion(null);
    /**
     * Database that every overridden method passes to DBUtil.performSuspending to obtain a
     * connection; set once in the constructor and never replaced.
     */
    private final RoomDatabase __db;
    /**
     * Built once in the constructor and reused for every insert; read only by executeInsert.
     */
    private final EntityInsertAdapter<KnowledgeChunk> __insertAdapterOfKnowledgeChunk;

    /**
     * Deletes every chunk row, of any status, whose turnId equals the argument. A row with a NULL
     * turnId never matches, because NULL = ? is not true in SQL. Zero matching rows is not an
     * error.
     */
    public static final Unit deleteChunksByTurnId(SQLiteConnection continuation2, String str) {
        return executeDeleteByTurnId("DELETE FROM knowledge_chunks WHERE turnId = ?", str, continuation2);
    }

    /**
     * Returns only the content text of one document's active chunks, ordered by chunkIndex so
     * callers get them in sequence. Unlike the c.* queries it does not join knowledge_documents,
     * so chunks of 'secret' documents are included.
     */
    public static final List selectActiveContentsByDocument(SQLiteConnection continuation2, String str) {
        return readActiveChunkContents("SELECT content FROM knowledge_chunks WHERE sourceDocumentId = ? AND status = 'active' ORDER BY chunkIndex ASC", str, continuation2);
    }

    /**
     * Finds documents whose first chunk (chunkIndex 0) is active and has exactly the given
     * content. Several ids come back if several documents share that first chunk; an empty list
     * means none does.
     */
    public static final List selectDocumentIdsByFirstChunk(SQLiteConnection continuation2, String str) {
        return readDocumentIdsByFirstChunk("SELECT sourceDocumentId FROM knowledge_chunks WHERE status = 'active' AND chunkIndex = 0 AND content = ?", str, continuation2);
    }

    /**
     * Maps each grouped row to DocChunkStats by column position: 0 is docId, 1 the chunk count, 2
     * the count of chunks without a vector. Example: a document with three active chunks, one of
     * them with a NULL vectorBlob, yields DocChunkStats(docId, 3, 1).
     */
    private static final List readDocumentChunkStats(String str, SQLiteConnection continuation2) {
        try {
            // getClass() throws NullPointerException on a null connection before anything is
            // prepared; the same check opens every helper here.
            continuation2.getClass();
            SQLiteStatement sqlStatementPrepare = continuation2.prepare(str);
            try {
                ArrayList arrayList = new ArrayList();
                while (sqlStatementPrepare.step()) {
                    // Both counts come back as long and are narrowed to int with a plain cast.
                    arrayList.add(new DocChunkStats(sqlStatementPrepare.getText(0), (int) sqlStatementPrepare.getLong(1), (int) sqlStatementPrepare.getLong(2)));
                }
                return arrayList;
            } finally {
                sqlStatementPrepare.close();
            }
        } catch (Throwable th) {
            // Any Throwable from prepare, step or close leaves through rethrowUnchecked unchanged,
            // so checked exceptions reach the caller without being wrapped or declared.
            throw rethrowUnchecked(th);
        }
    }

    /**
     * Entry point for insert; delegates to executeInsert, which reads the adapter from the given
     * instance because the helper itself is static.
     */
    public static final long insertChunk(KnowledgeChunkDao_Impl knowledgeChunkDao_Impl, KnowledgeChunk knowledgeChunk, SQLiteConnection continuation2) {
        return executeInsert(knowledgeChunkDao_Impl, knowledgeChunk, continuation2);
    }

    /**
     * Binds the single text argument to placeholder 1 and runs the statement with one step(); a
     * DELETE yields no result rows, so the return value of step() is ignored.
     */
    private static final Unit executeDeleteByDocument(String str, String str2, SQLiteConnection continuation2) {
        try {
            continuation2.getClass();
            SQLiteStatement sqlStatementPrepare = continuation2.prepare(str);
            try {
                sqlStatementPrepare.bindText(1, str2);
                sqlStatementPrepare.step();
            } finally {
                sqlStatementPrepare.close();
            }
            return Unit.INSTANCE;
        } catch (Throwable th) {
            throw rethrowUnchecked(th);
        }
    }

    /**
     * Same shape as executeDeleteByDocument; the two differ only in the SQL their callers pass.
     */
    private static final Unit executeDeleteByTurnId(String str, String str2, SQLiteConnection continuation2) {
        try {
            continuation2.getClass();
            SQLiteStatement sqlStatementPrepare = continuation2.prepare(str);
            try {
                sqlStatementPrepare.bindText(1, str2);
                sqlStatementPrepare.step();
            } finally {
                sqlStatementPrepare.close();
            }
            return Unit.INSTANCE;
        } catch (Throwable th) {
            throw rethrowUnchecked(th);
        }
    }

    /**
     * Active chunks that already have a vector, across all documents. The inner join drops chunks
     * whose document sensitivity is 'secret', and also chunks whose sourceDocumentId has no row in
     * knowledge_documents.
     */
    public static final List selectActiveVectorChunks(SQLiteConnection continuation2) {
        return readActiveVectorChunks("SELECT c.* FROM knowledge_chunks c JOIN knowledge_documents d ON c.sourceDocumentId = d.docId WHERE c.status = 'active' AND c.vectorBlob IS NOT NULL AND d.sensitivity != 'secret'", continuation2);
    }

    /**
     * Active chunks still waiting for a vector, in no set order since there is no ORDER BY. No
     * join is made, so chunks of 'secret' documents are listed too; updateChunkVector is the call
     * that fills vectorBlob for an id returned here.
     */
    public static final List selectChunksMissingVector(SQLiteConnection continuation2) {
        return readChunksMissingVector("SELECT * FROM knowledge_chunks WHERE status = 'active' AND vectorBlob IS NULL", continuation2);
    }

    /**
     * Binds before the first step() because SQLite parameters must be set before the statement
     * executes, then collects column 0 of every row as text.
     */
    private static final List readDocumentIdsByFirstChunk(String str, String str2, SQLiteConnection continuation2) {
        try {
            continuation2.getClass();
            SQLiteStatement sqlStatementPrepare = continuation2.prepare(str);
            try {
                sqlStatementPrepare.bindText(1, str2);
                ArrayList arrayList = new ArrayList();
                while (sqlStatementPrepare.step()) {
                    arrayList.add(sqlStatementPrepare.getText(0));
                }
                return arrayList;
            } finally {
                sqlStatementPrepare.close();
            }
        } catch (Throwable th) {
            throw rethrowUnchecked(th);
        }
    }

    /**
     * Full rows of one document's active chunks in chunkIndex order; the result is empty if the
     * document is 'secret' or has no knowledge_documents row.
     */
    public static final List selectActiveChunksByDocument(SQLiteConnection continuation2, String str) {
        return readActiveChunksByDocument("SELECT c.* FROM knowledge_chunks c JOIN knowledge_documents d ON c.sourceDocumentId = d.docId WHERE c.sourceDocumentId = ? AND c.status = 'active' AND d.sensitivity != 'secret' ORDER BY c.chunkIndex ASC", str, continuation2);
    }

    /**
     * Reads one text column per row into a list; an unknown document id gives an empty list, not
     * null.
     */
    private static final List readActiveChunkContents(String str, String str2, SQLiteConnection continuation2) {
        try {
            continuation2.getClass();
            SQLiteStatement sqlStatementPrepare = continuation2.prepare(str);
            try {
                sqlStatementPrepare.bindText(1, str2);
                ArrayList arrayList = new ArrayList();
                while (sqlStatementPrepare.step()) {
                    arrayList.add(sqlStatementPrepare.getText(0));
                }
                return arrayList;
            } finally {
                sqlStatementPrepare.close();
            }
        } catch (Throwable th) {
            throw rethrowUnchecked(th);
        }
    }

    private static final List readActiveChunksByDocument(String str, String str2, SQLiteConnection continuation2) {
        try {
            continuation2.getClass();
            SQLiteStatement sqlStatementPrepare = continuation2.prepare(str);
            try {
                sqlStatementPrepare.bindText(1, str2);
                // Column positions are looked up by name once, before the loop, because c.*
                // decides the order. getColumnIndexOrThrow throws if a named column is missing
                // from the result, so a schema change fails here instead of producing wrong
                // values.
                int columnIndexOrThrow = SQLiteStatementUtil.getColumnIndexOrThrow(sqlStatementPrepare, "id");
                int columnIndexOrThrow2 = SQLiteStatementUtil.getColumnIndexOrThrow(sqlStatementPrepare, "content");
                int columnIndexOrThrow3 = SQLiteStatementUtil.getColumnIndexOrThrow(sqlStatementPrepare, "sourceDocumentId");
                int columnIndexOrThrow4 = SQLiteStatementUtil.getColumnIndexOrThrow(sqlStatementPrepare, "chunkIndex");
                int columnIndexOrThrow5 = SQLiteStatementUtil.getColumnIndexOrThrow(sqlStatementPrepare, "vectorBlob");
                int columnIndexOrThrow6 = SQLiteStatementUtil.getColumnIndexOrThrow(sqlStatementPrepare, "type");
                int columnIndexOrThrow7 = SQLiteStatementUtil.getColumnIndexOrThrow(sqlStatementPrepare, "status");
                int columnIndexOrThrow8 = SQLiteStatementUtil.getColumnIndexOrThrow(sqlStatementPrepare, "sourceChatEventIds");
                int columnIndexOrThrow9 = SQLiteStatementUtil.getColumnIndexOrThrow(sqlStatementPrepare, "ftsText");
                int columnIndexOrThrow10 = SQLiteStatementUtil.getColumnIndexOrThrow(sqlStatementPrepare, "turnId");
                int columnIndexOrThrow11 = SQLiteStatementUtil.getColumnIndexOrThrow(sqlStatementPrepare, "createdAt");
                ArrayList arrayList = new ArrayList();
                while (sqlStatementPrepare.step()) {
                    // Argument order must match the KnowledgeChunk constructor: id, content,
                    // sourceDocumentId, chunkIndex, vectorBlob, type, status, sourceChatEventIds,
                    // ftsText, turnId, createdAt. Columns that can be NULL (vectorBlob,
                    // sourceChatEventIds, ftsText, turnId) are checked with isNull and mapped to
                    // null; the rest are read directly, with chunkIndex narrowed from long to int.
                    arrayList.add(new KnowledgeChunk(sqlStatementPrepare.getLong(columnIndexOrThrow), sqlStatementPrepare.getText(columnIndexOrThrow2), sqlStatementPrepare.getText(columnIndexOrThrow3), (int) sqlStatementPrepare.getLong(columnIndexOrThrow4), sqlStatementPrepare.isNull(columnIndexOrThrow5) ? null : sqlStatementPrepare.getBlob(columnIndexOrThrow5), sqlStatementPrepare.getText(columnIndexOrThrow6), sqlStatementPrepare.getText(columnIndexOrThrow7), sqlStatementPrepare.isNull(columnIndexOrThrow8) ? null : sqlStatementPrepare.getText(columnIndexOrThrow8), sqlStatementPrepare.isNull(columnIndexOrThrow9) ? null : sqlStatementPrepare.getText(columnIndexOrThrow9), sqlStatementPrepare.isNull(columnIndexOrThrow10) ? null : sqlStatementPrepare.getText(columnIndexOrThrow10), sqlStatementPrepare.getLong(columnIndexOrThrow11)));
                }
                return arrayList;
            } finally {
                sqlStatementPrepare.close();
            }
        } catch (Throwable th) {
            throw rethrowUnchecked(th);
        }
    }

    /**
     * Returns the first column of the first row as an int, or 0 if the statement yields no row at
     * all.
     */
    private static final int readActiveCount(String str, SQLiteConnection continuation2) {
        try {
            continuation2.getClass();
            SQLiteStatement sqlStatementPrepare = continuation2.prepare(str);
            try {
                // COUNT(*) without GROUP BY always produces one row, so the 0 branch is a
                // fallback; a table with no active chunks gives a row holding 0.
                return sqlStatementPrepare.step() ? (int) sqlStatementPrepare.getLong(0) : 0;
            } finally {
                sqlStatementPrepare.close();
            }
        } catch (Throwable th) {
            throw rethrowUnchecked(th);
        }
    }

    /**
     * Same mapping as readActiveChunksByDocument but with nothing to bind; every chunk returned
     * has a non-null vectorBlob because the query filters on it.
     */
    private static final List readActiveVectorChunks(String str, SQLiteConnection continuation2) {
        try {
            continuation2.getClass();
            SQLiteStatement sqlStatementPrepare = continuation2.prepare(str);
            try {
                int columnIndexOrThrow = SQLiteStatementUtil.getColumnIndexOrThrow(sqlStatementPrepare, "id");
                int columnIndexOrThrow2 = SQLiteStatementUtil.getColumnIndexOrThrow(sqlStatementPrepare, "content");
                int columnIndexOrThrow3 = SQLiteStatementUtil.getColumnIndexOrThrow(sqlStatementPrepare, "sourceDocumentId");
                int columnIndexOrThrow4 = SQLiteStatementUtil.getColumnIndexOrThrow(sqlStatementPrepare, "chunkIndex");
                int columnIndexOrThrow5 = SQLiteStatementUtil.getColumnIndexOrThrow(sqlStatementPrepare, "vectorBlob");
                int columnIndexOrThrow6 = SQLiteStatementUtil.getColumnIndexOrThrow(sqlStatementPrepare, "type");
                int columnIndexOrThrow7 = SQLiteStatementUtil.getColumnIndexOrThrow(sqlStatementPrepare, "status");
                int columnIndexOrThrow8 = SQLiteStatementUtil.getColumnIndexOrThrow(sqlStatementPrepare, "sourceChatEventIds");
                int columnIndexOrThrow9 = SQLiteStatementUtil.getColumnIndexOrThrow(sqlStatementPrepare, "ftsText");
                int columnIndexOrThrow10 = SQLiteStatementUtil.getColumnIndexOrThrow(sqlStatementPrepare, "turnId");
                int columnIndexOrThrow11 = SQLiteStatementUtil.getColumnIndexOrThrow(sqlStatementPrepare, "createdAt");
                ArrayList arrayList = new ArrayList();
                while (sqlStatementPrepare.step()) {
                    arrayList.add(new KnowledgeChunk(sqlStatementPrepare.getLong(columnIndexOrThrow), sqlStatementPrepare.getText(columnIndexOrThrow2), sqlStatementPrepare.getText(columnIndexOrThrow3), (int) sqlStatementPrepare.getLong(columnIndexOrThrow4), sqlStatementPrepare.isNull(columnIndexOrThrow5) ? null : sqlStatementPrepare.getBlob(columnIndexOrThrow5), sqlStatementPrepare.getText(columnIndexOrThrow6), sqlStatementPrepare.getText(columnIndexOrThrow7), sqlStatementPrepare.isNull(columnIndexOrThrow8) ? null : sqlStatementPrepare.getText(columnIndexOrThrow8), sqlStatementPrepare.isNull(columnIndexOrThrow9) ? null : sqlStatementPrepare.getText(columnIndexOrThrow9), sqlStatementPrepare.isNull(columnIndexOrThrow10) ? null : sqlStatementPrepare.getText(columnIndexOrThrow10), sqlStatementPrepare.getLong(columnIndexOrThrow11)));
                }
                return arrayList;
            } finally {
                sqlStatementPrepare.close();
            }
        } catch (Throwable th) {
            throw rethrowUnchecked(th);
        }
    }

    /**
     * Binds the document id, then maps rows exactly as readActiveChunksByDocument does; the SQL
     * passed in limits results to rows that have a vector.
     */
    private static final List readActiveVectorChunksByDocument(String str, String str2, SQLiteConnection continuation2) {
        try {
            continuation2.getClass();
            SQLiteStatement sqlStatementPrepare = continuation2.prepare(str);
            try {
                sqlStatementPrepare.bindText(1, str2);
                int columnIndexOrThrow = SQLiteStatementUtil.getColumnIndexOrThrow(sqlStatementPrepare, "id");
                int columnIndexOrThrow2 = SQLiteStatementUtil.getColumnIndexOrThrow(sqlStatementPrepare, "content");
                int columnIndexOrThrow3 = SQLiteStatementUtil.getColumnIndexOrThrow(sqlStatementPrepare, "sourceDocumentId");
                int columnIndexOrThrow4 = SQLiteStatementUtil.getColumnIndexOrThrow(sqlStatementPrepare, "chunkIndex");
                int columnIndexOrThrow5 = SQLiteStatementUtil.getColumnIndexOrThrow(sqlStatementPrepare, "vectorBlob");
                int columnIndexOrThrow6 = SQLiteStatementUtil.getColumnIndexOrThrow(sqlStatementPrepare, "type");
                int columnIndexOrThrow7 = SQLiteStatementUtil.getColumnIndexOrThrow(sqlStatementPrepare, "status");
                int columnIndexOrThrow8 = SQLiteStatementUtil.getColumnIndexOrThrow(sqlStatementPrepare, "sourceChatEventIds");
                int columnIndexOrThrow9 = SQLiteStatementUtil.getColumnIndexOrThrow(sqlStatementPrepare, "ftsText");
                int columnIndexOrThrow10 = SQLiteStatementUtil.getColumnIndexOrThrow(sqlStatementPrepare, "turnId");
                int columnIndexOrThrow11 = SQLiteStatementUtil.getColumnIndexOrThrow(sqlStatementPrepare, "createdAt");
                ArrayList arrayList = new ArrayList();
                while (sqlStatementPrepare.step()) {
                    arrayList.add(new KnowledgeChunk(sqlStatementPrepare.getLong(columnIndexOrThrow), sqlStatementPrepare.getText(columnIndexOrThrow2), sqlStatementPrepare.getText(columnIndexOrThrow3), (int) sqlStatementPrepare.getLong(columnIndexOrThrow4), sqlStatementPrepare.isNull(columnIndexOrThrow5) ? null : sqlStatementPrepare.getBlob(columnIndexOrThrow5), sqlStatementPrepare.getText(columnIndexOrThrow6), sqlStatementPrepare.getText(columnIndexOrThrow7), sqlStatementPrepare.isNull(columnIndexOrThrow8) ? null : sqlStatementPrepare.getText(columnIndexOrThrow8), sqlStatementPrepare.isNull(columnIndexOrThrow9) ? null : sqlStatementPrepare.getText(columnIndexOrThrow9), sqlStatementPrepare.isNull(columnIndexOrThrow10) ? null : sqlStatementPrepare.getText(columnIndexOrThrow10), sqlStatementPrepare.getLong(columnIndexOrThrow11)));
                }
                return arrayList;
            } finally {
                sqlStatementPrepare.close();
            }
        } catch (Throwable th) {
            throw rethrowUnchecked(th);
        }
    }

    /**
     * Binds each element of list as a long at positions 1, 2, 3 and onward in list order, matching
     * the placeholders getByIds built for the same list. Example: ids [7, 9, 12] bind 7 to ?1, 9
     * to ?2 and 12 to ?3. Result order follows SQLite, not the list, and ids that are inactive,
     * secret or absent are simply missing from the result.
     */
    private static final List readChunksByIds(String str, List list, SQLiteConnection continuation2) {
        try {
            continuation2.getClass();
            SQLiteStatement sqlStatementPrepare = continuation2.prepare(str);
            try {
                int i = 1;
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    // Each element is read as a Number and converted with longValue(), so every
                    // element must be non-null.
                    sqlStatementPrepare.bindLong(i, ((Number) it.next()).longValue());
                    i++;
                }
                int columnIndexOrThrow = SQLiteStatementUtil.getColumnIndexOrThrow(sqlStatementPrepare, "id");
                int columnIndexOrThrow2 = SQLiteStatementUtil.getColumnIndexOrThrow(sqlStatementPrepare, "content");
                int columnIndexOrThrow3 = SQLiteStatementUtil.getColumnIndexOrThrow(sqlStatementPrepare, "sourceDocumentId");
                int columnIndexOrThrow4 = SQLiteStatementUtil.getColumnIndexOrThrow(sqlStatementPrepare, "chunkIndex");
                int columnIndexOrThrow5 = SQLiteStatementUtil.getColumnIndexOrThrow(sqlStatementPrepare, "vectorBlob");
                int columnIndexOrThrow6 = SQLiteStatementUtil.getColumnIndexOrThrow(sqlStatementPrepare, "type");
                int columnIndexOrThrow7 = SQLiteStatementUtil.getColumnIndexOrThrow(sqlStatementPrepare, "status");
                int columnIndexOrThrow8 = SQLiteStatementUtil.getColumnIndexOrThrow(sqlStatementPrepare, "sourceChatEventIds");
                int columnIndexOrThrow9 = SQLiteStatementUtil.getColumnIndexOrThrow(sqlStatementPrepare, "ftsText");
                int columnIndexOrThrow10 = SQLiteStatementUtil.getColumnIndexOrThrow(sqlStatementPrepare, "turnId");
                int columnIndexOrThrow11 = SQLiteStatementUtil.getColumnIndexOrThrow(sqlStatementPrepare, "createdAt");
                ArrayList arrayList = new ArrayList();
                while (sqlStatementPrepare.step()) {
                    arrayList.add(new KnowledgeChunk(sqlStatementPrepare.getLong(columnIndexOrThrow), sqlStatementPrepare.getText(columnIndexOrThrow2), sqlStatementPrepare.getText(columnIndexOrThrow3), (int) sqlStatementPrepare.getLong(columnIndexOrThrow4), sqlStatementPrepare.isNull(columnIndexOrThrow5) ? null : sqlStatementPrepare.getBlob(columnIndexOrThrow5), sqlStatementPrepare.getText(columnIndexOrThrow6), sqlStatementPrepare.getText(columnIndexOrThrow7), sqlStatementPrepare.isNull(columnIndexOrThrow8) ? null : sqlStatementPrepare.getText(columnIndexOrThrow8), sqlStatementPrepare.isNull(columnIndexOrThrow9) ? null : sqlStatementPrepare.getText(columnIndexOrThrow9), sqlStatementPrepare.isNull(columnIndexOrThrow10) ? null : sqlStatementPrepare.getText(columnIndexOrThrow10), sqlStatementPrepare.getLong(columnIndexOrThrow11)));
                }
                return arrayList;
            } finally {
                sqlStatementPrepare.close();
            }
        } catch (Throwable th) {
            throw rethrowUnchecked(th);
        }
    }

    /**
     * Maps every active row whose vectorBlob is NULL, so the isNull check always yields null for
     * that field here.
     */
    private static final List readChunksMissingVector(String str, SQLiteConnection continuation2) {
        try {
            continuation2.getClass();
            SQLiteStatement sqlStatementPrepare = continuation2.prepare(str);
            try {
                int columnIndexOrThrow = SQLiteStatementUtil.getColumnIndexOrThrow(sqlStatementPrepare, "id");
                int columnIndexOrThrow2 = SQLiteStatementUtil.getColumnIndexOrThrow(sqlStatementPrepare, "content");
                int columnIndexOrThrow3 = SQLiteStatementUtil.getColumnIndexOrThrow(sqlStatementPrepare, "sourceDocumentId");
                int columnIndexOrThrow4 = SQLiteStatementUtil.getColumnIndexOrThrow(sqlStatementPrepare, "chunkIndex");
                int columnIndexOrThrow5 = SQLiteStatementUtil.getColumnIndexOrThrow(sqlStatementPrepare, "vectorBlob");
                int columnIndexOrThrow6 = SQLiteStatementUtil.getColumnIndexOrThrow(sqlStatementPrepare, "type");
                int columnIndexOrThrow7 = SQLiteStatementUtil.getColumnIndexOrThrow(sqlStatementPrepare, "status");
                int columnIndexOrThrow8 = SQLiteStatementUtil.getColumnIndexOrThrow(sqlStatementPrepare, "sourceChatEventIds");
                int columnIndexOrThrow9 = SQLiteStatementUtil.getColumnIndexOrThrow(sqlStatementPrepare, "ftsText");
                int columnIndexOrThrow10 = SQLiteStatementUtil.getColumnIndexOrThrow(sqlStatementPrepare, "turnId");
                int columnIndexOrThrow11 = SQLiteStatementUtil.getColumnIndexOrThrow(sqlStatementPrepare, "createdAt");
                ArrayList arrayList = new ArrayList();
                while (sqlStatementPrepare.step()) {
                    arrayList.add(new KnowledgeChunk(sqlStatementPrepare.getLong(columnIndexOrThrow), sqlStatementPrepare.getText(columnIndexOrThrow2), sqlStatementPrepare.getText(columnIndexOrThrow3), (int) sqlStatementPrepare.getLong(columnIndexOrThrow4), sqlStatementPrepare.isNull(columnIndexOrThrow5) ? null : sqlStatementPrepare.getBlob(columnIndexOrThrow5), sqlStatementPrepare.getText(columnIndexOrThrow6), sqlStatementPrepare.getText(columnIndexOrThrow7), sqlStatementPrepare.isNull(columnIndexOrThrow8) ? null : sqlStatementPrepare.getText(columnIndexOrThrow8), sqlStatementPrepare.isNull(columnIndexOrThrow9) ? null : sqlStatementPrepare.getText(columnIndexOrThrow9), sqlStatementPrepare.isNull(columnIndexOrThrow10) ? null : sqlStatementPrepare.getText(columnIndexOrThrow10), sqlStatementPrepare.getLong(columnIndexOrThrow11)));
                }
                return arrayList;
            } finally {
                sqlStatementPrepare.close();
            }
        } catch (Throwable th) {
            throw rethrowUnchecked(th);
        }
    }

    /**
     * Writes the vector bytes into one chunk row by id; an id that matches no row changes nothing
     * and raises no error.
     */
    public static final Unit updateChunkVector(byte[] bArr, long j, SQLiteConnection continuation2) {
        return executeUpdateVector("UPDATE knowledge_chunks SET vectorBlob = ? WHERE id = ?", bArr, j, continuation2);
    }

    /**
     * Counts active chunks across all documents, including those of 'secret' documents, since no
     * join is made.
     */
    public static final int countActiveChunks(SQLiteConnection continuation2) {
        return readActiveCount("SELECT COUNT(*) FROM knowledge_chunks WHERE status = 'active'", continuation2);
    }

    /**
     * insertAndReturnId runs the adapter's INSERT OR ABORT and returns the new row id; a
     * constraint violation aborts the statement and the exception reaches the caller of insert.
     */
    private static final long executeInsert(KnowledgeChunkDao_Impl knowledgeChunkDao_Impl, KnowledgeChunk knowledgeChunk, SQLiteConnection continuation2) {
        continuation2.getClass();
        return knowledgeChunkDao_Impl.__insertAdapterOfKnowledgeChunk.insertAndReturnId(continuation2, knowledgeChunk);
    }

    /**
     * Like selectActiveVectorChunks, narrowed to one document by the bound id.
     */
    public static final List selectActiveVectorChunksByDocument(SQLiteConnection continuation2, String str) {
        return readActiveVectorChunksByDocument("SELECT c.* FROM knowledge_chunks c JOIN knowledge_documents d ON c.sourceDocumentId = d.docId WHERE c.status = 'active' AND c.vectorBlob IS NOT NULL AND c.sourceDocumentId = ? AND d.sensitivity != 'secret'", str, continuation2);
    }

    /**
     * Takes the SQL from its caller because the number of placeholders depends on how many ids
     * were passed.
     */
    public static final List selectChunksByIds(String str, List list, SQLiteConnection continuation2) {
        return readChunksByIds(str, list, continuation2);
    }

    /**
     * One row per document that has active chunks: COUNT(*) counts all active chunks of the group,
     * while SUM(CASE ...) adds 1 for each one whose vectorBlob is NULL. Documents with no active
     * chunks produce no row at all.
     */
    public static final List selectDocumentChunkStats(SQLiteConnection continuation2) {
        return readDocumentChunkStats("SELECT sourceDocumentId AS docId, COUNT(*) AS chunkCount, SUM(CASE WHEN vectorBlob IS NULL THEN 1 ELSE 0 END) AS missingVectorCount FROM knowledge_chunks WHERE status = 'active' GROUP BY sourceDocumentId", continuation2);
    }

    /**
     * Removes every chunk of a document, active or not; nothing here touches knowledge_documents.
     */
    public static final Unit deleteChunksByDocument(SQLiteConnection continuation2, String str) {
        return executeDeleteByDocument("DELETE FROM knowledge_chunks WHERE sourceDocumentId = ?", str, continuation2);
    }

    /**
     * Binds the blob to placeholder 1 and the id to placeholder 2, matching SET vectorBlob = ?
     * WHERE id = ?, then runs one step().
     */
    private static final Unit executeUpdateVector(String str, byte[] bArr, long j, SQLiteConnection continuation2) {
        try {
            continuation2.getClass();
            SQLiteStatement sqlStatementPrepare = continuation2.prepare(str);
            try {
                sqlStatementPrepare.bindBlob(1, bArr);
                sqlStatementPrepare.bindLong(2, j);
                sqlStatementPrepare.step();
            } finally {
                sqlStatementPrepare.close();
            }
            return Unit.INSTANCE;
        } catch (Throwable th) {
            throw rethrowUnchecked(th);
        }
    }

    @Override
    public Object countAllByDocument(Continuation continuation) {
        // Read path: performSuspending gets read-only true and no transaction, and its result is
        // returned as is, which may be the coroutine suspension marker.
        return DBUtil.performSuspending(this.__db, true, false, _c -> selectDocumentChunkStats(_c), continuation);
    }

    @Override
    public Object deleteByDocument(final String str, Continuation continuation) {
        // Writes pass read-only false and in-transaction true, so the delete runs inside a
        // transaction.
        Object objPerformSuspending = DBUtil.performSuspending(this.__db, false, true, _c -> deleteChunksByDocument(_c, str), continuation);
        // If the call suspended, the marker is handed back so the coroutine resumes later;
        // otherwise the helper's Unit is replaced by Unit.INSTANCE.
        return objPerformSuspending == CoroutineSingletons.COROUTINE_SUSPENDED ? objPerformSuspending : Unit.INSTANCE;
    }

    @Override
    public Object deleteByTurnId(final String str, Continuation continuation) {
        // Same transaction and suspension handling as deleteByDocument.
        Object objPerformSuspending = DBUtil.performSuspending(this.__db, false, true, _c -> deleteChunksByTurnId(_c, str), continuation);
        return objPerformSuspending == CoroutineSingletons.COROUTINE_SUSPENDED ? objPerformSuspending : Unit.INSTANCE;
    }

    @Override
    public Object findDocumentsByFirstChunk(final String str, Continuation continuation) {
        return DBUtil.performSuspending(this.__db, true, false, _c -> selectDocumentIdsByFirstChunk(_c, str), continuation);
    }

    @Override
    public Object getActiveChunkContentsByDocument(final String str, Continuation continuation) {
        return DBUtil.performSuspending(this.__db, true, false, _c -> selectActiveContentsByDocument(_c, str), continuation);
    }

    @Override
    public Object getActiveChunksByDocument(final String str, Continuation continuation) {
        return DBUtil.performSuspending(this.__db, true, false, _c -> selectActiveChunksByDocument(_c, str), continuation);
    }

    @Override
    public Object getActiveCount(Continuation continuation) {
        // The count arrives through performSuspending as the int from readActiveCount, 0 when no
        // chunk is active.
        return DBUtil.performSuspending(this.__db, true, false, _c -> countActiveChunks(_c), continuation);
    }

    @Override
    public Object getActiveVectorChunks(Continuation continuation) {
        return DBUtil.performSuspending(this.__db, true, false, _c -> selectActiveVectorChunks(_c), continuation);
    }

    @Override
    public Object getActiveVectorChunksByDocument(final String str, Continuation continuation) {
        return DBUtil.performSuspending(this.__db, true, false, _c -> selectActiveVectorChunksByDocument(_c, str), continuation);
    }

    @Override
    public Object getByIds(final List<Long> list, Continuation<? super List<KnowledgeChunk>> continuation) {
        // Builds the query per call because the IN list needs one placeholder per id;
        // appendPlaceholders writes them comma-separated, so three ids give IN (?,?,?).
        StringBuilder builder = new StringBuilder();
        builder.append("SELECT c.* FROM knowledge_chunks c JOIN knowledge_documents d ON c.sourceDocumentId = d.docId WHERE c.id IN (");
        StringUtil.appendPlaceholders(builder, list.size());
        builder.append(") AND c.status = 'active' AND d.sensitivity != 'secret'");
        final String string = builder.toString();
        // The lambda captures both the finished SQL and the same list, so the placeholder count
        // and the bound values stay in step.
        return DBUtil.performSuspending(this.__db, true, false, _c -> (List<KnowledgeChunk>) selectChunksByIds(string, list, _c), continuation);
    }

    @Override
    public Object getChunksMissingVector(Continuation continuation) {
        return DBUtil.performSuspending(this.__db, true, false, _c -> selectChunksMissingVector(_c), continuation);
    }

    @Override
    public Object insert(final KnowledgeChunk knowledgeChunk, Continuation continuation) {
        // Passes this instance so the static helper can reach the insert adapter; the result is
        // the row id of the inserted chunk.
        return DBUtil.performSuspending(this.__db, false, true, _c -> insertChunk(this, knowledgeChunk, _c), continuation);
    }

    @Override
    public Object updateVector(final long j, final byte[] bArr, Continuation continuation) {
        // Argument order flips here: the interface takes the id first, the helper takes the blob
        // first.
        Object objPerformSuspending = DBUtil.performSuspending(this.__db, false, true, _c -> updateChunkVector(bArr, j, _c), continuation);
        return objPerformSuspending == CoroutineSingletons.COROUTINE_SUSPENDED ? objPerformSuspending : Unit.INSTANCE;
    }

    // Rethrows any throwable, checked or not, without declaring it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable th) throws T {
        // Declared to return RuntimeException so call sites can write throw rethrowUnchecked(th)
        // as a statement that ends the method; in fact it always throws and never returns.
        throw (T) th;
    }

    /**
     * Requires a non-null database; getClass() throws NullPointerException otherwise, before any
     * field is set.
     */
    public KnowledgeChunkDao_Impl(RoomDatabase roomDatabase) {
        roomDatabase.getClass();
        this.__db = roomDatabase;
        // Anonymous adapter that supplies the INSERT text and binds a KnowledgeChunk into it;
        // insertAndReturnId in executeInsert drives both.
        this.__insertAdapterOfKnowledgeChunk = new EntityInsertAdapter<KnowledgeChunk>() {
            @Override
            public String createQuery() {
                // nullif(?, 0) lets an id of 0 get a generated row id
                return "INSERT OR ABORT INTO `knowledge_chunks` (`id`,`content`,`sourceDocumentId`,`chunkIndex`,`vectorBlob`,`type`,`status`,`sourceChatEventIds`,`ftsText`,`turnId`,`createdAt`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SQLiteStatement sqlStatement, KnowledgeChunk knowledgeChunk) {
                sqlStatement.getClass();
                knowledgeChunk.getClass();
                // The id is bound as given, including 0; turning 0 into NULL happens in the SQL,
                // not here.
                sqlStatement.bindLong(1, knowledgeChunk.getId());
                sqlStatement.bindText(2, knowledgeChunk.getContent());
                sqlStatement.bindText(3, knowledgeChunk.getSourceDocumentId());
                sqlStatement.bindLong(4, knowledgeChunk.getChunkIndex());
                byte[] vectorBlob = knowledgeChunk.getVectorBlob();
                // Nullable fields are bound with bindNull so the column stores SQL NULL; the same
                // pattern repeats for sourceChatEventIds, ftsText and turnId.
                if (vectorBlob == null) {
                    sqlStatement.bindNull(5);
                } else {
                    sqlStatement.bindBlob(5, vectorBlob);
                }
                sqlStatement.bindText(6, knowledgeChunk.getType());
                sqlStatement.bindText(7, knowledgeChunk.getStatus());
                String sourceChatEventIds = knowledgeChunk.getSourceChatEventIds();
                if (sourceChatEventIds == null) {
                    sqlStatement.bindNull(8);
                } else {
                    sqlStatement.bindText(8, sourceChatEventIds);
                }
                String ftsText = knowledgeChunk.getFtsText();
                if (ftsText == null) {
                    sqlStatement.bindNull(9);
                } else {
                    sqlStatement.bindText(9, ftsText);
                }
                String turnId = knowledgeChunk.getTurnId();
                if (turnId == null) {
                    sqlStatement.bindNull(10);
                } else {
                    sqlStatement.bindText(10, turnId);
                }
                sqlStatement.bindLong(11, knowledgeChunk.getCreatedAt());
            }
        };
    }

    /**
     * Holds no state; the private constructor is reached through the DefaultConstructorMarker
     * overload used by the static field.
     */
    public static final class Companion {
        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }

        /**
         * Returns an empty list, meaning this DAO depends on no type converters.
         */
        public final List<KClass<?>> getRequiredConverters() {
            return Collections.emptyList();
        }

        private Companion() {}
    }
}
