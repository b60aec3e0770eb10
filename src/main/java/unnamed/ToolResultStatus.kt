package unnamed

/** Whether a tool call gave a result or failed. */
enum class ToolResultStatus { OK, FAILURE }
