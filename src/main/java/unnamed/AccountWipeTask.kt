package unnamed

import com.zaltetor.huibrain2.data.LocalWipe
import com.zaltetor.huibrain2.ui.AuthActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

object AccountWipeTask {

    /**
     * The coroutine block of one of the tasks below, as callers start it: kind 0 runs runForAuth
     * (first = the AuthActivity, second = the request), any other kind runs runHostWipe (first =
     * the host screen, second = the reason).
     */
    @JvmStatic
    operator fun invoke(first: Any, second: Any, completion: Continuation<*>?, kind: Byte): suspend CoroutineScope.() -> Unit = {
        if (kind.toInt() == 0) {
            runForAuth(first as AuthActivity, second as SuspendBlock)
        } else {
            runHostWipe(first as HostContext, second as String)
        }
    }

    /** The coroutine block that streams a /relay/vision answer (runVision). */
    operator fun invoke(model: String, extra: JSONObject, kind: Int): suspend CoroutineScope.() -> Any? = {
        runVision(model, extra)
    }

    suspend fun runForAuth(activity: AuthActivity, block: SuspendBlock) {
        val result = withContext(Dispatchers.IO) {
            block.runBlock()
        }
        // Any non-success re-enables submission; ApiFailure ends silently, other results show a
        // notice.
        if (result !is ApiSuccess) {
            activity.requestPending = false
            activity.updateSubmitButton()
            if (result is ApiFailure) return
            activity.showNotice(AuthApi.messageFor(result as ApiResult))
            return
        }
        // The local wipe runs only after the server reported success.
        LocalWipe.afterServerDeleted(activity)
    }

    suspend fun runVision(input: String, extra: JSONObject): Any? {
        // Without a token provider this throws before any request is built.
        val tokenProvider = AiRelayClient.tokenProvider
            ?: throw FatalApiError("对不起！刚刚系统出了一点小小的问题，请您稍后再试或重启应用，多谢！")

        val request = AiRelayClient.buildRequest("/relay/vision", input, extra, null)

        val sent = HttpClient.enqueueCall(tokenProvider, request)

        // The call's cancel is passed so the stream parser can abort the request.
        val r = streamChat(sent.response, null, false, object : Action {
            override fun invoke(): Any? = sent.call.cancel()
        })

        return r
    }

suspend fun runHostWipe(host: HostContext, input: String) {
    withContext(Dispatchers.IO) { TaskDispatchCoroutine2(2, host).run() }
    // The local wipe starts only after the background step has completed.
    LocalWipe.afterServerDeleted(host, input)
}

}
