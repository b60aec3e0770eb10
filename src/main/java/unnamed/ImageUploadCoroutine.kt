/*
 * Handles one picked image from start to finish. While holding a semaphore permit, it decodes and
 * compresses the image and sends it for recognition. After releasing the permit, it shows any
 * recognition hint as an error, saves a copy to the cache directory on the IO dispatcher, and
 * stores the result under its tag. It then advances the shared progress counter.
 */
package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Semaphore as UploadSlot

class ImageUploadCoroutine(
    private val session: UploadSlot,
    private val cache: ChatAttachmentHandler,
    private val source: ContentRequest,
    private val tag: String,
    private val counter: SequenceCounter,
    private val limit: Int,
    private val compressEnabled: Boolean,
    private val fileName: String
) {

    suspend fun run() {
        val quality = 1500

        // 槽位内只做读取原图和识别请求
        session.acquire()
        // The permit is released in finally, so a failed decode or recognition never keeps a slot
        // taken; a null result means this image was dropped.
        val result = try {
            val bitmap = ResultUtils.decodeBitmap(cache.session.appContext, (source as UriRef).uri, quality)
            // The bitmap is recycled right after compressing, even if compression throws.
            val rawBytes = if (bitmap == null) null else try {
                ResultUtils.compressBitmap(bitmap, quality)
            } finally {
                bitmap.recycle()
            }
            if (rawBytes == null) {
                Logger2.warn("ChatViewModel", "图片读取失败，这一张放弃")
                null
            }
            else {
                cache.recognizeImage(rawBytes,compressEnabled)
            }
        } finally {
            session.release()
        }

        val hint = SlideLayoutChecker.extractRecognitionHint(result)
        if (hint != null) cache.view.showError("《【文件名】》：【提示】" .replace("【文件名】", fileName) .replace("【提示】", hint))

        val imagePath: String? = if (result == null) null else {
            val cacheDir = cache.cacheDir
            if (cacheDir == null) null else
                withContext(Dispatchers.IO) {
                    ImageStore.save(cache.session.appContext, (source as UriRef).uri, cacheDir)
                }
        }

        val item = TaskRunner(
            result,
            cache,
            imagePath
        )

        cache.updateDocuments(tag,item)

        // If the saved copy's tag is no longer in the document list, the copy's file is deleted.
        if (imagePath != null) {
            val current = cache.documentStore.documents ?: emptyList()
            val stored = current.isNotEmpty() && current.any { it.id == tag }

            if (!stored) {
                // 列表里找不到这个 tag 的图视为被逐出，删除其落盘文件
                cache.cacheDir?.let { ImageStore.imageFile(it, imagePath)?.delete() }
            }
        }
        // This runs for dropped images too, so every item counts once toward the progress shown
        // against limit.
        counter.value = counter.value + 1
        cache.showImageProgress(counter.value, limit)
    }
}
