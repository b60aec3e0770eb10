/*
 * Runs one vision call per page image at once, skipping pages already marked handled, with a
 * shared semaphore limiting concurrency. Each page is decoded and JPEG-scaled on the IO
 * dispatcher, sent to callVision, then stored, marked, saved and reported through the shared
 * counter, while a network watcher runs alongside.
 */
package com.zaltetor.huibrain2.data

import java.io.File
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.withContext
import unnamed.toJpegScaled

/**
 * 各页图分页识别，共用同一限流器，
 * 每出结果持久化一条——任何时刻重跑都只重做未完成页。
 *
 * finished 为共享原子计数，label 显示总体进度。
 */
private suspend fun FeedPipeline.runImages(
    files: List<File>,
    handled: BooleanArray,
    limiter: Semaphore,
    pages: Array<String?>,
    progress: FeedPipeline.ProgressSink,
    finished: AtomicInteger,
    total: Int,
    enableThinking: Boolean
) = coroutineScope {
    val watcher = launch { watchNetwork() }
    try {
        files.mapIndexed { index, file ->
            async {
                // A null bitmap still yields null text that is stored and marked handled.
                if (handled[index]) return@async
                // 限流放在并发入口而非创建循环
                limiter.acquire()
                val text = try {
                    withContext(Dispatchers.IO) {
                        val bmp = source.loadBitmap(refOf(file), 1500) ?: return@withContext null
                        try {
                            bmp.toJpegScaled(1500)
                        } finally {
                            // Recycling in finally frees the bitmap even when encoding throws.
                            bmp.recycle()
                        }
                    }?.let { img ->
                        callVision(
                            img,
                            enableThinking,
                            progress,
                            { finished.get() },
                            total
                        )
                    }
                } finally {
                    // Releasing in finally keeps a failed call from leaking a permit.
                    limiter.release()
                }
                pages[index] = text
                handled[index] = true
                savePage(index, text)
                // Each finisher gets a distinct count, e.g. the third reports 3 of total.
                progress.report(pageLabel(finished.incrementAndGet(), total))
            }
        }.awaitAll()
    } finally {
        // coroutineScope waits for every child, so without this cancel it would wait for the
        // watcher to end on its own.
        watcher.cancel()
    }
}
