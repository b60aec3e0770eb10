/*
 * Holds one stored chunk of knowledge text with its source document, position, optional vector
 * bytes and metadata. Equality and hashing are written by hand because generated data class
 * members compare a ByteArray by reference. Both members here cover every property, so equal
 * chunks hash alike.
 */
package com.zaltetor.huibrain2.data

data class KnowledgeChunk(
    val id: Long = 0,
    val content: String,
    val sourceDocumentId: String,
    val chunkIndex: Int,
    val vectorBlob: ByteArray? = null,
    // 知识态，默认 document_feed（文档喂养）。
    val type: String = "document_feed",
    val status: String = "active",
    val sourceChatEventIds: String? = null,
    val ftsText: String? = null,
    val turnId: String? = null,
    val createdAt: Long = System.currentTimeMillis(),
) {
    // vectorBlob 按内容比较，而非按引用。
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is KnowledgeChunk) return false
        return id == other.id &&
            content == other.content &&
            sourceDocumentId == other.sourceDocumentId &&
            chunkIndex == other.chunkIndex &&
            (if (vectorBlob != null) {
                vectorBlob.contentEquals(other.vectorBlob)
            } else {
                other.vectorBlob == null
            }) &&
            type == other.type &&
            status == other.status &&
            sourceChatEventIds == other.sourceChatEventIds &&
            ftsText == other.ftsText &&
            turnId == other.turnId &&
            createdAt == other.createdAt
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + content.hashCode()
        result = 31 * result + sourceDocumentId.hashCode()
        result = 31 * result + chunkIndex
        result = 31 * result + (vectorBlob?.contentHashCode() ?: 0)
        result = 31 * result + type.hashCode()
        result = 31 * result + status.hashCode()
        result = 31 * result + (sourceChatEventIds?.hashCode() ?: 0)
        result = 31 * result + (ftsText?.hashCode() ?: 0)
        result = 31 * result + (turnId?.hashCode() ?: 0)
        // Because createdAt takes part, two chunks built from identical fields at different
        // milliseconds are unequal unless createdAt is passed explicitly. Each step multiplies by
        // 31 and wraps silently on Int overflow.
        result = 31 * result + createdAt.hashCode()
        return result
    }
}
