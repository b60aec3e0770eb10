package unnamed

/** A PDF attachment that opened, with its page count. */
class LoadSuccess(@JvmField val pages: Int) : LoadResult()
