package unnamed

private class SubmitCoroutine(
    private val repository: ModelGatewayImpl,
    private val name: String,
    private val description: String,
    private val tags: List<String>,
    private val options: LabeledValue
) {

    suspend fun run(): Any? {
        val client = repository.registry
        val request = ChatModel(1, null, 1)
        val body = ChargeRequestCoroutine(name, description, tags, options, null)
        // Runs through repository.registry; the block carries name, description, tags and options.
        return DialogUtils.runRequest(client, request, block = body)
    }
}
