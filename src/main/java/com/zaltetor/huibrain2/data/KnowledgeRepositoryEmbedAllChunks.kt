/*
 * Embeds chunk texts concurrently through embedWithLimit and returns one nullable vector per input
 * index; inside coroutineScope, one failure cancels the others and is rethrown.
 */
package com.zaltetor.huibrain2.data

import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Semaphore

// 全部分块同时起协程，由信号量限制实际并发；结果顺序与分块顺序一致。
private suspend fun KnowledgeRepository.embedAllChunks(
    contents: List<String>,
    limiter: Semaphore
): List<FloatArray?> = coroutineScope {
    contents.map { text ->
        async { embedWithLimit(limiter, text) }
    }.awaitAll()
}
