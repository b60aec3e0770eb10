package unnamed

import androidx.lifecycle.coroutineScope
import com.zaltetor.huibrain2.data.KnowledgeRepository
import kotlinx.coroutines.launch

/**
 * Deletes by the docId of the wrapped document, not the wrapper.
 */
private suspend fun deleteDocument(repo: KnowledgeRepository, doc: KnowledgeRepository.ManagedDocument) = repo.deleteDocument(doc.doc.docId)

/**
 * The "删除" button of a knowledge document's delete dialog: deletes the document in the
 * background of the screen that shows the list.
 */
class DeleteConfirmListener(
    private val host: ActivityHost,
    private val repository: KnowledgeRepository,
    private val document: KnowledgeRepository.ManagedDocument,
    private val activity: android.app.Activity,
) : android.content.DialogInterface.OnClickListener {
    override fun onClick(dialog: android.content.DialogInterface, which: Int) {
        val owner = activity as androidx.lifecycle.LifecycleOwner
        owner.lifecycle.coroutineScope.launch {
            deleteDocument(repository, document)
            // The knowledge base opens again, read anew, without the deleted document.
            KnowledgeBaseDialogs.showKnowledgeBase(activity, repository, host, KnowledgeBaseDialogs.callback)
        }
    }
}
