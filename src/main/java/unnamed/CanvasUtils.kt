package unnamed

import com.zaltetor.huibrain2.data.KnowledgeDocument
import kotlin.coroutines.Continuation

/**
 * The work of a knowledge document's pin button (kind 0): flips whether the document stays pinned,
 * then reads the document list again for the adapter.
 */
class CanvasUtils(
    private val adapter: KnowledgeDocumentAdapter,
    private val document: KnowledgeDocument,
    completion: Continuation<*>?,
    private val kind: Byte,
) : suspend () -> Any? {
    override suspend fun invoke(): Any? {
        PromptRequest(adapter, document, kind).run()
        return adapter.repository.getManagedDocuments()
    }
}
