package com.zaltetor.huibrain2.data;

import unnamed.Continuation;

/**
 * 知识文档 DAO。
 */
public interface KnowledgeDocumentDao {
    Object insert(KnowledgeDocument doc, Continuation cont);

    Object update(KnowledgeDocument doc, Continuation cont);

    Object getAllForManagement(Continuation cont);

    Object getPendingCatalog(Continuation cont);

    Object getAllForCatalog(Continuation cont);

    Object getPinned(Continuation cont);

    Object getById(String docId, Continuation cont);

    Object getCount(Continuation cont);

    /**
     * Writes every catalog field plus updatedAt in one call. tags is a single String, so any list
     * encoding belongs to the caller.
     */
    Object markCatalogDone(String docId, String title, String summary, String tags, String category, long updatedAt, Continuation cont);

    Object markCatalogGivenUp(String docId, String reason, long updatedAt, Continuation cont);

    /**
     * Unlike the other updates here, takes no updatedAt.
     */
    Object incrementCatalogRetry(String docId, Continuation cont);

    Object setPinned(String docId, boolean pinned, long updatedAt, Continuation cont);

    Object deleteByTurnId(String turnId, Continuation cont);

    Object deleteByDocId(String docId, Continuation cont);
}
