package unnamed

import org.json.JSONArray

suspend fun createOrder(
        gateway: ModelGatewayImpl, request: ChatRequest, provider: AiProvider, apiKey: String,
        model: String, msgs: JSONArray, onToolCallDelta: ((String) -> Unit)?,
    ) = gateway.registry.let { c ->
        c.sendRequest(TaskDispatchCoroutine(request)) {
            // The model call is a lambda, so it is only built when sendRequest invokes it.
            ModelCallCoroutine(provider, apiKey, model, request, msgs, onToolCallDelta)
        }
    }
