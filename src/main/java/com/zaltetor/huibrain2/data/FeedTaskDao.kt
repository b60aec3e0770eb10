package com.zaltetor.huibrain2.data

/**
 * Each method is a Kotlin suspend function. Seen from Java, the trailing Continuation receives the
 * result, and the Object return carries either that result or a suspension marker.
 */
interface FeedTaskDao {

    suspend fun insertTask(task: FeedTask)

    suspend fun insertPages(pages: List<FeedPage>)

    suspend fun getAllPages(taskId: String): List<FeedPage>

    suspend fun getPendingPages(taskId: String): List<FeedPage>

    suspend fun getLiveTasks(): List<FeedTask>

    suspend fun updateStatus(taskId: String, status: String, now: Long)

    suspend fun updateTotalPages(taskId: String, totalPages: Int, now: Long)

    suspend fun getDonePageCount(taskId: String): Int

    suspend fun deletePages(taskId: String)

    suspend fun deleteTask(taskId: String)

    suspend fun getTask(taskId: String): FeedTask?

    suspend fun savePage(taskId: String, index: Int, text: String?, failed: Boolean, now: Long)

    suspend fun getAllTaskIds(): List<String>
}
