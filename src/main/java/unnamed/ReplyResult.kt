package unnamed

/** The final text of a chat request, once no more tool calls are asked for. */
data class ReplyResult(val text: String)
