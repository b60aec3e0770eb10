package unnamed

import com.zaltetor.huibrain2.data.KnowledgeRepository

class ManagedDocumentsLoader(
    private val repository: KnowledgeRepository,
) {
    /**
     * Returns the repository result unchanged.
     */
    suspend fun load(): Any? = repository.getManagedDocuments()
}
