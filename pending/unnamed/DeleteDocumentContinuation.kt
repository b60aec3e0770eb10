package unnamed

import com.zaltetor.huibrain2.data.KnowledgeRepository

/**
 * Deletes by the docId of the wrapped document, not the wrapper.
 */
private suspend fun deleteDocument(repo: KnowledgeRepository, doc: KnowledgeRepository.ManagedDocument) = repo.deleteDocument(doc.doc.docId)
