package unnamed

import com.zaltetor.huibrain2.data.LocalWipe
import com.zaltetor.huibrain2.ui.AuthActivity
import org.json.JSONObject

object AccountWipeTask {

    suspend fun runForAuth(activity: AuthActivity, block: ClickHandler) {
        val result = ByteUtils.withContext(CoroutineDispatchers.background) {
            block.invoke()
        }
        // Any non-success re-enables submission; ApiFailure ends silently, other results show a
        // notice.
        if (result !is ApiSuccess) {
            activity.requestPending = false
            activity.updateSubmitButton()
            if (result is ApiFailure<*>) return
            activity.showNotice(AuthApi.messageFor(result))
            return
        }
        // The local wipe runs only after the server reported success.
        LocalWipe.afterServerDeleted(activity)
    }

    suspend fun runVision(input: String, extra: JSONObject): Result<Any?> {
        // Without a token provider this throws before any request is built.
        val tokenProvider = AiRelayClient.tokenProvider
            ?: throw FatalApiError("对不起！刚刚系统出了一点小小的问题，请您稍后再试或重启应用，多谢！")

        val request = AiRelayClient.buildRequest("/relay/vision", input, extra, null)

        val sent = HttpClient.enqueueCall(tokenProvider, request)

        // The call's cancel is passed so the stream parser can abort the request.
        val r = StreamingResponseParser.streamChat(sent.response, null, false, sent.call::cancel)

        return r
    }

suspend fun runHostWipe(host: QueueHost, input: String) {
    ByteUtils.withContext(CoroutineDispatchers.background, TaskDispatchCoroutine2(host, null, 2))
    // The local wipe starts only after the background step has completed.
    LocalWipe.afterServerDeleted(host, input)
}

}
