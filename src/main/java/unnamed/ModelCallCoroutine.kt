/*
 * Forwards a chat request to the provider, serialising the message array to a string and passing
 * the prompt, attachments, options and callback from chatReq.
 */
package unnamed

import org.json.JSONArray

suspend fun callModel(
    provider: AiProvider,
    key: String,
    model: String,
    chatReq: ChatRequest,
    toSend: JSONArray,
    callback: (String) -> Unit
) = provider.send(key, model, chatReq.prompt, toSend.toString(), chatReq.attachments, callback, chatReq.options)
