package com.zaltetor.huibrain2.data

/**
 * Suspending DAO: each method returns its result, or the coroutine suspended marker with the
 * result delivered later through the Continuation.
 */
interface KnowledgeChunkDao {
    suspend fun insert(chunk: KnowledgeChunk): Long

    suspend fun getActiveVectorChunks(): List<KnowledgeChunk>

    suspend fun getActiveChunkContentsByDocument(documentId: String): List<String>

    suspend fun getActiveVectorChunksByDocument(documentId: String): List<KnowledgeChunk>

    suspend fun getChunksMissingVector(): List<KnowledgeChunk>

    suspend fun getByIds(ids: List<Long>): List<KnowledgeChunk>

    suspend fun getActiveChunksByDocument(documentId: String): List<KnowledgeChunk>

    suspend fun findDocumentsByFirstChunk(contentPrefix: String): List<String>

    suspend fun deleteByTurnId(turnId: String)

    /**
     * The vector is stored as raw bytes, so its encoding is fixed by the caller.
     */
    suspend fun updateVector(chunkId: Long, vector: ByteArray)

    suspend fun getActiveCount(): Int

    suspend fun countAllByDocument(): List<DocChunkStats>

    suspend fun deleteByDocument(documentId: String)
}
