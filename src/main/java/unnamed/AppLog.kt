package unnamed

/** The app log (logcat and the debug log file) under the name the feed and tool code use. */
object AppLog {
    @JvmStatic fun info(tag: String, message: String) = Logger3.info(tag, message)
    @JvmStatic fun log(tag: String, message: String) = Logger3.log(tag, message)
    @JvmStatic fun warn(tag: String, message: String) = Logger3.warn(tag, message)
    @JvmStatic fun error(tag: String, message: String) = Logger3.error(tag, message)
}
