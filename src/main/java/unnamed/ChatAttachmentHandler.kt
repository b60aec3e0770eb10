/*
 * Turns files picked for a chat message into attachments: it sorts them by MIME type, reads
 * pictures through the model's image analysis and keeps the attachment list in documentStore, a
 * ChatSession built over this handler. addAttachments starts the work on scope, taking pictures,
 * then PDFs, then other documents. updateDocuments and truncateContent produce new
 * UploadedDocument copies, and updateDocumentStatus reports the list's state to the view.
 * buildMessageText finally folds the documents into the text sent with the message.
 */
package unnamed

import android.net.Uri
import java.io.File
import java.util.UUID
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit

class ChatAttachmentHandler(
    val scope: CoroutineScope,
    chatModel: ModelClient,
    val session: AppContext,
    val uploadCallback: StateHolder?,
    @JvmField
    val progressCallback: StateHolder?,
    val completeCallback: StateHolder?,
    val view: ChatProgressReporter,
    @JvmField
    val host: ConversationController?,
    val cacheDir: File
) {
    val model: ModelClient = chatModel
    @JvmField
    val documentStore: ChatSession = ChatSession(this)

    companion object {
        /**
         * The picked files ([sources], content Uris) as placeholders to read: each gets a new id,
         * its source and MIME type, with its name ([names] at the same index, else the name the
         * content provider gives).
         */
        fun extract(
            handler: ChatAttachmentHandler,
            sources: List<Any?>,
            names: List<Any?>
        ): List<Pair<Triple<String, ContentRequest, String?>, String>> =
            sources.mapIndexed { index, source ->
                val request = UriRef(source as Uri)
                // A short names list or a non-String entry falls back to the name the content
                // provider reports.
                val name = names.getOrNull(index) as? String ?: handler.session.getDisplayName(request)
                Pair(
                    Triple(UUID.randomUUID().toString(), request as ContentRequest, handler.session.appContext.contentResolver.getType(source)),
                    name
                )
            }

        @JvmStatic
        fun buildMessageText(text: String, documents: ArrayList<UploadedDocument>): String {
            val e = EntityOptions()
            // Document texts come first, then those of the other kinds, each separated by blank
            // lines; EntityOptions is the transform applied to each document.
            val s = documents.filter { it.kind == AttachmentKind.DOCUMENT }.joinToString("\n\n", transform = e)
            val tagParts = documents.filter { it.kind != AttachmentKind.DOCUMENT }.joinToString("\n\n", transform = e)
            val tagList = listOf(
                LabeledValue(AttachmentKind.IMAGE, "[Images {n}]"),
                LabeledValue(AttachmentKind.PDF, "[PDF {n}]")
            )
            // Pages are summed per kind, so two one-page images and a 12-page PDF give "[Images 2]
            // [PDF 12]". A kind totalling 0 adds no tag.
            val tagLabels = tagList.mapNotNull { mod ->
                val total = documents.filter { it.kind == mod.label }.sumOf { it.pageCount }
                if (total == 0) null else mod.value.replace("{n}", total.toString())
            }.joinToString(" ")
            // Blank parts are dropped, so an empty text with only documents yields no leading
            // blank lines.
            return listOf(text, s, tagParts, tagLabels)
                .filter { !it.isBlank() }
                .joinToString("\n\n")
        }

        @JvmStatic
        fun truncateContent(doc: UploadedDocument, text: String): UploadedDocument {
            val limit = 200000
            // Code points, not UTF-16 chars, are counted, so an emoji counts once. Exactly 200000
            // is kept; 200001 clears content and sets the error.
            val count = text.codePointCount(0, text.length)
            return if (count > limit) {
                doc.copy(content = null, error = "您上传的内容已超限，助手的识别上限为20万字。")
            } else {
                doc.copy(content = text)
            }
        }
    }

    suspend fun recognizeImage(bytes: ByteArray, mimeType: Boolean): String? {
        return try {
            // The bytes go as a one-element list, and the mimeType flag is passed through
            // unchanged.
            val result = model.requestImageAnalysis(
                DurationUtils.singletonListOf(bytes),
                mimeType,
                RetryLambda(this, null)
            )
            val text = result.text
            // A blank reply is treated like a failure and gives null.
            text.ifBlank { null }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log2.e("ChatViewModel", "\u89c6\u89c9\u8bc6\u522b\u5931\u8d25\uff1a${e.javaClass.simpleName}")
            null
        }
    }

    suspend fun recognizeImages(source: ContentRequest, limit: Int, count: Boolean, max: String): String? {
        // At most 8 pages are fetched and recognised at once. Results are stored by index, so page
        // order holds whatever order the pages finish in.
        val semaphore = Semaphore(8)
        val results = arrayOfNulls<String>(limit)
        val stopFlag = StopFlag()
        coroutineScope {
            for (index in 0 until limit) {
                launch {
                    semaphore.withPermit {
                        val bytes = runExtractPage(this@ChatAttachmentHandler, source, index)
                        val text = bytes?.let { recognizeImage(it, count) }
                        results[index] = text ?: ""
                        // One page that cannot be read or recognised marks the whole run as
                        // stopped, yet the other pages still finish, since nothing cancels them.
                        if (results[index] == "") {
                            stopFlag.markStopped()
                        }
                    }
                }
            }
        }
        // The result is all or nothing: any empty page gives null. With limit 0 the joined text is
        // empty, so null is returned as well.
        if (stopFlag.isStopped) return null
        val joined = results.toList().joinToString("\n\n")
        return joined.ifBlank { null }
    }

    fun updateDocumentStatus() {
        // Checks run in priority order: empty, pending, failed, over limit, ready. Example: one
        // failed and one over-limit document shows only the failed message, with N=1.
        val docs = documentStore.documents ?: emptyList<UploadedDocument>()
        if (docs.isEmpty()) {
            view.showLoadingMessage()
            return
        }
        val pending = docs.any { it.content == null && it.error == null }
        if (pending) {
            view.onPhase("document_upload")
            return
        }
        // Over-limit documents are left out here and counted separately below.
        val failed = docs.filter { it.error != null && !it.overLimit }
        if (failed.isNotEmpty()) {
            val message = ToolPhases.findMessage("document_failed") ?: ""
            view.showMessage(message.replace("{N}", failed.size.toString()), false)
            return
        }
        val over = docs.filter { it.overLimit }
        if (over.isNotEmpty()) {
            val message = ToolPhases.findMessage("document_over_limit") ?: ""
            view.showMessage(message.replace("{N}", over.size.toString()), false)
            return
        }
        val ready = ToolPhases.findMessage("document_ready") ?: ""
        view.showMessage(ready, false)
    }

    fun showImageProgress(current: Int, total: Int) {
        // current is zero-based and clamped to total: current 4 of 5 shows N=5, and current 7 of 5
        // also shows 5.
        var index = current + 1
        if (index > total) index = total
        val template = ToolPhases.findMessage("image_recognize") ?: ""
        val replaced = template.replace("{N}", index.toString())
            .replace("{M}", total.toString())
        view.replaceLastMessage("image_recognize", replaced)
    }

    fun updateDocuments(id: String, callback: ClickHandler) {
        val current = documentStore.documents ?: emptyList<UploadedDocument>()
        // A new list replaces the old one. An unknown id leaves every document as it is, and every
        // document with the id is transformed.
        val next = current.map { doc ->
            if (doc.id == id) callback.invoke(doc) as UploadedDocument else doc
        }
        documentStore.documents = next
    }

    /** Tells the screen the attachment list changed: its status line is shown again. */
    fun notifyChanged() {
        updateDocumentStatus()
    }

    /**
     * The picked documents ([files], content Uris) with their names and what opening each as a
     * PDF gave (its page count, or a failure).
     */
    fun inspectDocuments(files: ArrayList<*>): List<Triple<ContentRequest, String, LoadResult>> =
        files.map { file ->
            val source: ContentRequest = UriRef(file as Uri)
            Triple(source, session.getDisplayName(source), session.openDocument(source))
        }

    /**
     * Queues picked files as attachments of the next message: pictures are recognised (at most 8
     * at a time), PDFs read page by page, other documents read as text.
     */
    fun addAttachments(uris: List<Uri>, mimeTypes: List<String?>) {
        val images = ArrayList<Uri>()
        val pdfs = ArrayList<Uri>()
        val documents = ArrayList<Any?>()
        uris.forEachIndexed { index, uri ->
            val mimeType = mimeTypes.getOrNull(index) ?: session.appContext.contentResolver.getType(uri)
            when {
                mimeType != null && mimeType.startsWith("image/") -> images.add(uri)
                mimeType == "application/pdf" -> pdfs.add(uri)
                else -> documents.add(uri)
            }
        }
        // Pictures, PDFs and other documents are handled in that order inside this one coroutine.
        scope.launch {
            if (images.isNotEmpty()) {
                val items = images.map { uri ->
                    val source: ContentRequest = UriRef(uri)
                    Triple(UUID.randomUUID().toString(), source, session.getDisplayName(source))
                }
                // New picture placeholders, each counted as one page, go before the attachments
                // already listed.
                documentStore.items = items.map { (id, source, name) ->
                    AttachmentMessage(id, name, AttachmentKind.IMAGE, (source as UriRef).uri, pageCount = 1)
                } + documentStore.items.orEmpty()
                view.onPhase("document_upload")
                // coroutineScope waits for every job the batch starts in this scope before the
                // status is refreshed.
                coroutineScope {
                    ImageBatchCoroutine(items, SlotPool(8), this@ChatAttachmentHandler, SequenceCounter(), items.size, false).run(this)
                }
                updateDocumentStatus()
            }
            if (pdfs.isNotEmpty()) {
                PageLimitCheckCoroutine(this@ChatAttachmentHandler, false, pdfs).run()
            }
            if (documents.isNotEmpty()) {
                DocumentParseJob(this@ChatAttachmentHandler, documents, ArrayList()).run()
            }
        }
    }
}
