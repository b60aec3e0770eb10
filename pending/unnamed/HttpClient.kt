package unnamed

import java.util.concurrent.locks.ReentrantLock
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request

object HttpClient {
    @Volatile
    var cachedService: MainActivityAction? = null

    val clientLock = ReentrantLock()

    @Volatile
    var client: OkHttpClient? = null

    @Volatile
    var lastRequestTime = 0L

    val JSON_MEDIA_TYPE = "application/json; charset=utf-8".toMediaType()

    suspend fun sendRequest(source: ContentPdfSource, request: Request) = enqueueCall(source, request).body

    // The client is built once, lazily, with the source's interceptor.
    suspend fun enqueueCall(source: ContentPdfSource, request: Request): HttpResult = suspendCancellableCoroutine { cont ->
        val httpClient = client ?: synchronized(HttpClient) {
            // The interceptor comes from whichever source calls first and is kept for all later
            // requests.
            client ?: HttpRetrier.client.newBuilder()
                .addInterceptor(AuthInterceptor(source))
                .build()
                .also { client = it }
        }
        val call = httpClient.newCall(request)
        // Cancelling the coroutine also cancels the OkHttp call.
        cont.invokeOnCancellation(CallCanceller(call, 0))
        // The call runs asynchronously, and its callback resumes the continuation.
        call.enqueue(ContinuationCallback(cont, 0))
    }
}
