package com.zaltetor.huibrain2.data

/**
 * 知识文档 DAO。
 */
interface KnowledgeDocumentDao {
    suspend fun insert(doc: KnowledgeDocument)

    suspend fun update(doc: KnowledgeDocument)

    suspend fun getAllForManagement(): List<KnowledgeDocument>

    suspend fun getPendingCatalog(): List<KnowledgeDocument>

    suspend fun getAllForCatalog(): List<KnowledgeDocument>

    suspend fun getPinned(): List<KnowledgeDocument>

    suspend fun getById(docId: String): KnowledgeDocument?

    suspend fun getCount(): Int

    /**
     * Writes every catalog field plus updatedAt in one call. tags is a single String, so any list
     * encoding belongs to the caller.
     */
    suspend fun markCatalogDone(docId: String, title: String, tagsJson: String, type: String, summary: String, nowMs: Long)

    suspend fun markCatalogGivenUp(docId: String, text: String, updatedAt: Long)

    /**
     * Unlike the other updates here, takes no updatedAt.
     */
    suspend fun incrementCatalogRetry(docId: String)

    suspend fun setPinned(docId: String, pinned: Boolean, updatedAt: Long)

    suspend fun deleteByTurnId(turnId: String)

    suspend fun deleteByDocId(docId: String)
}
