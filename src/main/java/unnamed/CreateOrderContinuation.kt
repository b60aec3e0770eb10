/*
 * Sends one model call through ChatRequestSender with the request's onRetry hook, passing an empty
 * tool-call handler when none is given.
 */
package unnamed

import org.json.JSONArray

suspend fun createOrder(
        gateway: ModelGatewayImpl, request: ChatRequest, provider: AiProvider, apiKey: String,
        model: String, msgs: JSONArray, onToolCallDelta: ((String) -> Unit)?,
    ) = ChatRequestSender.let { c ->
        c.send(request.onRetry) {
            callModel(provider, apiKey, model, request, msgs, onToolCallDelta ?: {})
        }
    }
