package com.zaltetor.huibrain2.data

/**
 * 某个任务中单页的文本结果。
 */
data class FeedPage(
    val taskId: String,
    val pageIndex: Int,
    val text: String?,
    val failed: Boolean = false,
    val updatedAt: Long = System.currentTimeMillis(),
)
