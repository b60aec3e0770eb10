package unnamed

/**
 * Receives the reply text of a chat call as it streams in; the gateway calls it with "" when a
 * round turns out to be tool calls, so what was shown so far is cleared.
 */
fun interface ChatHistory {
    operator fun invoke(text: String)
}
