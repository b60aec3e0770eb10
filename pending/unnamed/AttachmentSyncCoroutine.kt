package unnamed

import kotlinx.coroutines.Dispatchers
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
        val base: List<ChatAttachmentDoc> = session.getDocuments() ?: emptyList()
        val docs = prepared.map { (filePath, image, extractedText) ->
            ChatAttachmentDoc(filePath, extractedText, AttachmentKind.IMAGE, image, 1)
        }
        // New image documents go in front of the existing ones.
        session.setDocuments(docs + base)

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
                        handler.attachmentManager.analyzeImage(image, filePath, handler.callback, indexKey, isFromUser)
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
