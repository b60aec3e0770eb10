package unnamed

/**
 * One tool call of a chat request, reported to the request's callback: its number within the
 * request, the tool, the redacted arguments, the reply, the outcome, when it started and how long
 * it ran (ms).
 */
data class ToolEvent(
    val index: Int,
    val toolName: String,
    val arguments: String,
    val reply: String,
    val status: ToolResultStatus,
    val startedAtMs: Long,
    val durationMs: Long,
)
