package com.zaltetor.huibrain2.data

import java.io.File
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import kotlinx.coroutines.withContext

/**
 * Renders and recognizes one PDF page while holding a permit of [limiter],
 * then records the page into [pages], persists it and reports progress.
 */
internal class PageRecognizer(
    private val pipeline: FeedPipeline,
    private val file: File,
    private val limiter: Semaphore,
    private val pages: Array<String?>,
    private val handled: BooleanArray,
    private val durable: Int,
    private val totalPages: Int,
    private val enableThinking: Boolean,
    private val progress: FeedPipeline.ProgressSink,
    private val done: AtomicInteger,
) {
    suspend operator fun invoke(index: Int) {
        // Pages already handled are skipped.
        if (handled[index]) return
        // The permit covers both render and recognition, so the limiter caps how many pages are in
        // flight.
        val text = limiter.withPermit {
            val data = withContext(Dispatchers.IO) {
                PageBytesLoader(pipeline, file, index).invoke()
            }
            // A page that rendered no data gets null text but is still marked handled, saved and
            // counted.
            if (data == null) null else pipeline.callVision(
                data, enableThinking, progress,
                { done.get() + durable }, totalPages
            )
        }
        pages[index] = text
        handled[index] = true
        // durable offsets the index so this file's pages follow the ones already stored.
        pipeline.savePage(durable + index, text)
        progress.report(
            pipeline.pageLabel(done.incrementAndGet() + durable, totalPages)
        )
    }
}
