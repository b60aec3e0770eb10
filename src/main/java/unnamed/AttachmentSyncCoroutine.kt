package unnamed

import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import kotlinx.coroutines.withContext

internal class AttachmentSyncCoroutine(
    private val handler: ChatAttachmentHandler,
    private val attachments: ArrayList<AttachmentItem>,
    private val lastVisionIndex: Int,
    private val isFromUser: Boolean
) {

    suspend fun execute() {
        val prepared = withContext(Dispatchers.IO) {
            handler.prepareAttachments(attachments)
        }
        val session = handler.documentStore
        // A null document list counts as empty, so only the new documents are stored.
        val base: List<AttachmentMessage> = session.documents ?: emptyList()
        val docs = prepared.map { (filePath, image, extractedText) ->
            AttachmentMessage(filePath, File(filePath).name, AttachmentKind.IMAGE, pageCount = 1, content = extractedText, imagePath = filePath)
        }
        // New image documents go in front of the existing ones.
        session.documents = docs + base

        var finished = 0
        // At most 8 images are analysed at the same time.
        val semaphore = Semaphore(8)
        coroutineScope {
            prepared.forEachIndexed { index, (filePath, image, _) ->
                if (!handler.isActive) return@forEachIndexed
                // Keys continue after lastVisionIndex: with lastVisionIndex 3, the first image
                // gets "img_3".
                val indexKey = "img_${lastVisionIndex + index}"
                launch {
                    semaphore.withPermit {
                        handler.analyzeImage(image, filePath, indexKey, isFromUser)
                    }
                    finished++
                }
            }
        }
        // coroutineScope returns only after every launched analysis ends, so this status update
        // follows all of them.
        handler.updateDocumentStatus()
    }
}

/** Whether the handler's scope still runs (the screen is still there). */
internal val ChatAttachmentHandler.isActive: Boolean
    get() = scope.isActive

/**
 * The sent pictures to analyse: (image path under filesDir, the stored copy's bytes, text already
 * known for it: none yet). Items without a stored copy are skipped.
 */
internal fun ChatAttachmentHandler.prepareAttachments(items: List<AttachmentItem>): List<Triple<String, ByteArray, String?>> =
    items.mapNotNull { item ->
        val path = item.imagePath ?: return@mapNotNull null
        val file = ImageStore.resolve(session.appContext.filesDir, path) ?: return@mapNotNull null
        Triple(path, file.readBytes(), null)
    }

/**
 * Recognises one picture and puts the text into its document (TaskRunner kind 0: an apology
 * instead when nothing came back). indexKey names the picture in the log.
 */
internal suspend fun ChatAttachmentHandler.analyzeImage(image: ByteArray, imagePath: String, indexKey: String, thinking: Boolean) {
    val text = recognizeImage(image, thinking)
    if (text == null) {
        AppLog.warn("ChatViewModel", "图片 $indexKey 没识别出来")
    }
    updateDocuments(imagePath, TaskRunner(text, this, imagePath))
}
