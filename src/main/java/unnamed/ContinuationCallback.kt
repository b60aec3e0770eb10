package unnamed

import java.io.IOException
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * The OkHttp callback of HttpClient.enqueueCall: resumes the waiting coroutine with the call and
 * its response, or with the network failure. A response that a cancelled coroutine does not take
 * is closed.
 */
class ContinuationCallback(
    private val continuation: CancellableContinuation<HttpResult>,
    private val kind: Int
) : Callback {
    override fun onResponse(call: Call, response: Response) {
        continuation.resume(HttpResult(call, response)) { _, result, _ -> result.response.close() }
    }

    override fun onFailure(call: Call, e: IOException) {
        if (continuation.isActive) continuation.resumeWithException(e)
    }
}
