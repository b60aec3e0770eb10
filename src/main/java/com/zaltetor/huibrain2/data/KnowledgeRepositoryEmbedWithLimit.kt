/*
 * Wraps embedOrNull in one semaphore permit, which finally releases even on an exception or
 * cancellation.
 */
package com.zaltetor.huibrain2.data

import kotlinx.coroutines.sync.Semaphore

internal suspend fun KnowledgeRepository.embedWithLimit(limiter: Semaphore, text: String): FloatArray? {
    limiter.acquire()
    return try {
        embedOrNull(text)
    } finally {
        limiter.release()
    }
}
