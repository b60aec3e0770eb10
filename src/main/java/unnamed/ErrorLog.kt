package unnamed

/** Throwers for states the code rules out (kotlin's error() and the unmatched-when exception). */
object ErrorLog {
    /** Fails with the message (kotlin.error). */
    @JvmStatic
    fun fail(message: String): Nothing = throw IllegalStateException(message)

    /** A `when` met a value none of its branches covers. */
    @JvmStatic
    fun unexpectedState(): Nothing = throw NoWhenBranchMatchedException()
}
