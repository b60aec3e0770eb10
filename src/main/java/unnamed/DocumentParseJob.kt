/*
 * Parses newly attached documents into text and feeds each result back to ChatAttachmentHandler.
 * run first calls extract on the IO dispatcher, which yields entries of a (path, source, mime
 * type) triple paired with a file name. Placeholder AttachmentMessage entries are then added to
 * documentStore at once, and each document's text is extracted in turn. Each result goes to
 * updateDocuments keyed by path, and updateDocumentStatus runs once after the loop.
 */
package unnamed

import java.util.ArrayList
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DocumentParseJob(
    private val viewModel: ChatAttachmentHandler,
    private val sourceList: ArrayList<Any?>,
    private val extraList: ArrayList<Any?>,
) {
    suspend fun run() {
        val extracted = withContext(Dispatchers.IO) {
            ChatAttachmentHandler.extract(viewModel, sourceList, extraList)
        }
        val chatState = viewModel.documentStore
        // A null item list counts as empty, so the first attachment still gets its placeholders.
        val merged = chatState.items.orEmpty()
        val placeholders = ArrayList<AttachmentMessage>(extracted.size).apply {
            for (item in extracted) {
                val pair = item.first
                add(AttachmentMessage(pair.first, item.second))
            }
        }
        // New placeholders go before existing items: two new files with three existing items give
        // five, the two new ones first.
        chatState.items = placeholders + merged
        for (entry in extracted) {
            val pair = entry.first
            val fileName = entry.second
            val path = pair.first
            val source = pair.second
            val mimeType = pair.third
            val result = try {
                withContext(Dispatchers.IO) {
                    DocumentTextExtractor.extractText(
                        mimeType,
                        viewModel.session,
                        source,
                        fileName,
                    )
                }
            } catch (error: CancellationException) {
                throw error
            } catch (error: Exception) {
                AppLog.log("ChatViewModel", "文档解析失败：${error.javaClass.simpleName}")
                null
            }
            // This runs even when result is null, so every placeholder path gets an update.
            viewModel.updateDocuments(path, DocumentUpdate(result, viewModel))
        }
        viewModel.updateDocumentStatus()
    }
}
