package unnamed

/** One streamed chat answer: the visible text, the reasoning (null when none) and the tool calls. */
data class ChatResult(val content: String, val reasoning: String?, val toolCalls: List<ToolCall>)
