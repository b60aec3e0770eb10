/*
 * Uploads a batch of images at the same time. Each (key, request, file name) triple becomes one
 * ImageUploadCoroutine started with async in the caller's scope. They all share the same
 * semaphore, handler, counter and limit, and the batch returns once every upload has finished.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.sync.Semaphore as UploadSlot
import kotlin.Triple as Trio

class ImageBatchCoroutine(
    private val items: List<Trio<String, ContentRequest, String>>,
    private val session: UploadSlot,
    private val uploader: ChatAttachmentHandler,
    private val counter: SequenceCounter,
    private val limit: Int,
    private val compressEnabled: Boolean
) {

    suspend fun run(scope: CoroutineScope): List<Any> {
        return items.map { entry ->
            val (key, payload, name) = entry
            // awaitAll resumes with the first exception if any upload throws.
            scope.async {
                ImageUploadCoroutine(
                    session = session,
                    cache = uploader,
                    source = payload,
                    tag = key,
                    counter = counter,
                    limit = limit,
                    compressEnabled = compressEnabled,
                    fileName = name
                ).run()
            }
        }.awaitAll()
    }
}
