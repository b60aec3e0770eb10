package unnamed

/**
 * What a knowledge list adapter does with the result of a row's work (kind 4): the re-read
 * documents replace the shown ones.
 */
class AdapterAction(private val adapter: KnowledgeDocumentAdapter, private val kind: Byte) : ClickHandler {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        val documents = p1 as? List<Any?> ?: return Unit
        val shown = adapter.documents as MutableList<Any?>
        shown.clear()
        shown.addAll(documents)
        adapter.notifyDataSetChanged()
        return Unit
    }
}
