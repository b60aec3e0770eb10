package com.zaltetor.huibrain2.data

/**
 * 文档分块状态诊断统计。
 *
 * @property docId 文档 ID
 * @property chunkCount 该文档的分块总数
 * @property missingVectorCount 其中仍缺少向量的分块数
 */
data class DocChunkStats(
    val docId: String,
    val chunkCount: Int,
    val missingVectorCount: Int,
)
