package unnamed

/** A PDF attachment that could not be opened (encrypted or broken). */
object LoadFailure : LoadResult()
