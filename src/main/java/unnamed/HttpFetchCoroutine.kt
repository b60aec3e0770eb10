/*
 * Fetches a URL with a GET through HttpRetrier's shared OkHttp client, turning the enqueue
 * callback into a cancellable suspension, and returns the body bytes. A non-2xx code and a missing
 * body each throw their own exception.
 */
package unnamed

import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import kotlin.coroutines.resumeWithException

internal suspend fun fetchBytes(url: String): ByteArray {
    val request = Request.Builder().url(url).get().build()
    val response = suspendCancellableCoroutine<Response> { cont ->
        val call = HttpRetrier.client.newCall(request)
        // Cancelling the coroutine cancels the in-flight call.
        cont.invokeOnCancellation { call.cancel() }
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) { cont.resumeWithException(e) }
            // A response that arrives after cancellation is closed rather than leaked.
            override fun onResponse(call: Call, response: Response) { cont.resume(response) { _, r, _ -> r.close() } }
        })
    }
    return response.use { r ->
        if (r.code !in 200..299) throw ImageException(
            "对不起！刚刚系统出了一点小小的问题，请您稍后再试或重启应用，多谢！",
            500L
        )
        r.body?.bytes() ?: throw SessionExpiredException(
            "对不起！刚刚系统出了一点小小的问题，请您稍后再试或重启应用，多谢！"
        )
    }
}
