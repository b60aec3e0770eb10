package unnamed

/**
 * A model tool's handler, registered in ToolRegistry under the tool's name: it gets the JSON
 * arguments the model sent and returns the text handed back to the model, or null when it has no
 * answer (the caller then reports the tool as unavailable). Java implementations see
 * handle(String, Continuation).
 */
interface ChatTool {
    suspend fun handle(request: String): String?
}
