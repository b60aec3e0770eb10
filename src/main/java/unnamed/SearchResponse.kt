package unnamed

/**
 * The answer of the relay's web search: a status code, the found items (null when the answer had
 * none) and one source (title and link) per item.
 */
data class SearchResponse(
    val status: Int,
    val items: List<SearchItem>?,
    val sources: List<SearchSource>,
)
