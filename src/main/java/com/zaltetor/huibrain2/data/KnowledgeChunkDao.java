package com.zaltetor.huibrain2.data;

import java.util.List;

import unnamed.Continuation;

/**
 * Suspending DAO: each method returns its result, or the coroutine suspended marker with the
 * result delivered later through the Continuation.
 */
public interface KnowledgeChunkDao {
    Object insert(KnowledgeChunk chunk, Continuation cont);

    Object getActiveVectorChunks(Continuation cont);

    Object getActiveChunkContentsByDocument(String documentId, Continuation cont);

    Object getActiveVectorChunksByDocument(String documentId, Continuation cont);

    Object getChunksMissingVector(Continuation cont);

    Object getByIds(List<Long> ids, Continuation cont);

    Object getActiveChunksByDocument(String documentId, Continuation cont);

    Object findDocumentsByFirstChunk(String contentPrefix, Continuation cont);

    Object deleteByTurnId(String turnId, Continuation cont);

    /**
     * The vector is stored as raw bytes, so its encoding is fixed by the caller.
     */
    Object updateVector(long chunkId, byte[] vector, Continuation cont);

    Object getActiveCount(Continuation cont);

    Object countAllByDocument(Continuation cont);

    Object deleteByDocument(String documentId, Continuation cont);
}
