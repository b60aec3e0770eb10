package unnamed

/**
 * The picked documents with their display names and whether each opened (and with how many
 * pages), as the page-limit check reads them; a source without a name is "所选文件".
 */
internal fun ChatAttachmentHandler.inspectDocuments(files: ArrayList<*>): List<Triple<ContentRequest, String, LoadResult>> =
    files.map { file ->
        val source = file as ContentRequest
        Triple(source, session.getDisplayName(source) ?: "所选文件", session.openDocument(source))
    }
