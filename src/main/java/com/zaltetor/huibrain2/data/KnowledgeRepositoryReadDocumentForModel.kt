/*
 * Rebuilds a document's full text from its active chunks for the model.
 */
package com.zaltetor.huibrain2.data

/**
 * 整段读取：把文档的有效分块按顺序拼回完整原文，没有分块时返回 null。
 * 不做 token 截断。
 */
suspend fun KnowledgeRepository.readDocumentForModel(docId: String): String? {
    val chunks = chunkDao.getActiveChunksByDocument(docId)
    if (chunks.isEmpty()) return null
    // The chunks are joined with no separator, so each chunk's text runs straight into the next.
    return chunks.joinToString(separator = "") { it.content }
}
