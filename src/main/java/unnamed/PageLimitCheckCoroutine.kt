/*
 * Reads page counts for the chosen files on the IO dispatcher and rejects the whole batch when the
 * new pages plus those already held would pass 30. Otherwise it prepends one PDF attachment per
 * file to the handler's document store and runs recognition on each parsable one. Unreadable
 * files, and files over 30 pages, still get an attachment, but it carries an error text instead.
 * updateDocumentStatus runs on both exit paths.
 */
package unnamed

import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 读取所选文档的页数；总页数不超过 30 时加入附件列表，再逐个解析。
 */
internal class PageLimitCheckCoroutine(
    private val handler: ChatAttachmentHandler,
    private val skipCheck: Boolean,
    private val files: ArrayList<*>
) {

    suspend fun run(): Unit {
        val inspected = withContext(Dispatchers.IO) {
            handler.inspectDocuments(files)
        }
        // Only files that loaded and have at most 30 pages count toward the total. For files of 12
        // pages, 40 pages and one that failed, the total is 12.
        val pages = inspected.sumOf { (_, _, status) ->
            when (status) {
                is LoadSuccess -> if (status.pages > 30) 0 else status.pages
                LoadFailure -> 0
            }
        }

        val existing: List<AttachmentMessage> = handler.documentStore.documents ?: emptyList()
        // Only attachments whose kind is not DOCUMENT add to the pages already held.
        val currentPages = existing.filter { it.kind != AttachmentKind.DOCUMENT }.sumOf { it.pageCount }

        // With 20 pages held and 12 new ones, 32 > 30, so nothing is added and the user is told
        // the limit was hit.
        if (currentPages + pages > 30) {
            handler.completeCallback?.showMessage("对不起，您选择的文档总页数已超限。")
            handler.updateDocumentStatus()
            return
        }

        val documents = inspected.map { (source, name, status) ->
            val pdfId = UUID.randomUUID().toString()
            val document = when {
                status is LoadFailure -> {
                    AttachmentMessage(pdfId, name, AttachmentKind.PDF, content = "对不起！所选文档中有加密件，请您处理。")
                }
                status is LoadSuccess && status.pages > 30 -> {
                    AttachmentMessage(pdfId, name, AttachmentKind.PDF, content = "对不起！您的文件页数超过30页，无法解析，请处理后再传。")
                }
                else -> AttachmentMessage(pdfId, name, AttachmentKind.PDF, pageCount = (status as LoadSuccess).pages)
            }
            AttachmentPair(pdfId, source, document)
        }
        // New attachments go in front of the existing list.
        handler.documentStore.documents = documents.map { it.third } + (handler.documentStore.documents ?: emptyList())

        for ((id, source, doc) in documents) {
            // A non-null content marks an error attachment, so it is not sent for recognition.
            if (doc.content != null) continue
            val text = handler.recognizeImages(source, doc.pageCount, skipCheck, doc.name)
            handler.updateDocuments(id, TaskLambda(text, handler, 1))
        }
        handler.updateDocumentStatus()

    }

}
