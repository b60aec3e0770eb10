package com.zaltetor.huibrain2.data

/**
 * 一次投喂任务的表头（表 feed_tasks）：种类、是否深度思考、总页数与状态
 * RUNNING / RETRYING / SUSPENDED / FAILED。
 */
data class FeedTask(
    val taskId: String,
    val kind: String,
    val enableThinking: Boolean,
    val totalPages: Int = 0,
    val status: String = "RUNNING",
    val createdAt: Long = System.currentTimeMillis(),
    val updatedAt: Long = System.currentTimeMillis(),
)
