package unnamed

import kotlinx.coroutines.sync.Semaphore

/** Limits how many pages are extracted and recognised at once: load() waits for a slot. */
class PageLoader(permits: Int) {
    private val slots = Semaphore(permits)

    suspend fun load() = slots.acquire()

    fun release() = slots.release()
}
