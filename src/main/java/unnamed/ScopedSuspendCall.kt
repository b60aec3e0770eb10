/*
 * Runs one AiRelayClient call with three string arguments: mode 0 fetches a web page, and any
 * other mode generates an image.
 */
package unnamed

class ScopedSuspendCall(
    private val primary: String,
    private val secondary: String,
    private val tertiary: String,
    private val mode: Byte
) : suspend () -> Any? {

    override suspend fun invoke(): Any? =
        when (mode.toInt()) {
            0 -> AiRelayClient.fetchWebPage(primary, secondary, tertiary)
            else -> AiRelayClient.generateImage(primary, secondary, tertiary)
        }
}
