package com.zaltetor.huibrain2.data

import java.io.File
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore

/**
 * Schedules per-page recognition of one PDF: it starts a [PageRecognizer] for
 * every page on the supplied scope while a [NetworkWatcher] runs, and cancels
 * the watcher once all pages finish or one of them fails.
 *
 * @return the results of all page recognitions.
 */
internal class PdfPageScheduler(
    private val pipeline: FeedPipeline,
    private val file: File,
    private val pageCount: Int,
    private val totalPages: Int,
    private val enableThinking: Boolean,
    private val pages: Array<String?>,
    private val handled: BooleanArray,
    private val limiter: Semaphore,
    private val durable: Int,
    private val done: AtomicInteger,
    private val progress: FeedPipeline.ProgressSink,
) {
    suspend operator fun invoke(scope: CoroutineScope): List<Unit> {
        // Started before any page, so connectivity is watched for the whole run.
        val watcher = scope.launch { NetworkWatcher(pipeline).invoke() }
        try {
            // Every page is started at once; the shared limiter, not this loop, bounds
            // concurrency.
            val jobs = (0 until pageCount).map { i ->
                scope.async {
                    PageRecognizer(
                        pipeline, file, limiter, pages, handled, durable,
                        totalPages, enableThinking, progress, done
                    )
                        .invoke(i)
                }
            }
            // awaitAll throws on the first failed page, so finally runs early in that case.
            return jobs.awaitAll()
        } finally {
            // Cancelled on success and failure alike, so the watcher never outlives recognition.
            watcher.cancel()
        }
    }
}
