package unnamed

/** Full-text lookup over an FTS4 table: the docids whose `text` matches, at most [limit]. */
interface FtsIndex {
    fun matchDocIds(table: String, matchQuery: String, limit: Int): List<Long>
}
