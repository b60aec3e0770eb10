package unnamed

import com.zaltetor.huibrain2.data.Message
import com.zaltetor.huibrain2.data.attachGeneratedContent
import okhttp3.Call
import org.json.JSONObject

suspend fun attachChatContent(
    viewModel: ChatViewModel,
    attachments: List<Message>,
    holder: CoroutineScopeHolder
) {
    val appendedText = viewModel.turnRepository.attachGeneratedContent(attachments)
    // Hand the generated content back on the holder's own context
    ByteUtils.runWithContext(holder.context, LambdaRunnableWithParam(holder, appendedText, null))
}

suspend fun relayChat(
    token: String,
    flow: JSONObject,
    role: ChatRole?,
    onChunk: ClickHandler
): ChatResult {
    // With no token provider, this fails with a user-facing error before any request is built or
    // sent.
    val tp = AiRelayClient.tokenProvider
        ?: throw FatalApiError("对不起！刚刚系统出了一点小小的问题，请您稍后再试或重启应用，多谢！")
    val req = AiRelayClient.buildRequest("/relay/chat", token, flow, role)
    val (call, resp) = HttpClient.enqueueCall(tp, req)
    // Wraps the call's cancel() as a reference handed to streamChat together with the response.
    val ref = CancelReference(0, call, Call::class.java, "cancel", "cancel()V", 0, 0.toByte())
    // The whole result: the model gateway's tool loop reads its tool calls as well as its text.
    return streamChat(resp, onChunk, true, ref)
}
