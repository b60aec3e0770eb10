/*
 * Holds one stored document record as an immutable value with defaulted flags, retry count and
 * timestamps.
 */
package com.zaltetor.huibrain2.data

/**
 * Both timestamps default to construction time, so copy() keeps createdAt unless it is passed
 * explicitly.
 */
data class KnowledgeDocument(
    val docId: String,
    val title: String,
    val tags: String,
    val type: String,
    val summary: String,
    val sensitivity: String = "normal",
    val pinned: Boolean = false,
    val catalogPending: Boolean = false,
    val catalogRetryCount: Int = 0,
    val turnId: String? = null,
    val missingPages: String? = null,
    val createdAt: Long = System.currentTimeMillis(),
    val updatedAt: Long = System.currentTimeMillis()
)
