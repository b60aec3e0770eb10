package unnamed

import com.zaltetor.huibrain2.data.KnowledgeRepository

class ManagedDocumentsLoader(
    private val repository: KnowledgeRepository,
) : suspend () -> Any? {
    /**
     * Returns the repository result unchanged.
     */
    suspend fun load(): Any? = repository.getManagedDocuments()

    /** Run as a work block (MainActivity.launchTask): the load. */
    override suspend fun invoke(): Any? = load()
}
