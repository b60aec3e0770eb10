package unnamed

import java.util.concurrent.locks.ReentrantLock
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

object HttpClient {
    @JvmField
    @Volatile
    var cachedService: MainActivityAction? = null

    @JvmField
    val clientLock = ReentrantLock()

    @Volatile
    var client: OkHttpClient? = null

    @JvmField
    @Volatile
    var lastRequestTime = 0L

    @JvmField
    val JSON_MEDIA_TYPE = "application/json; charset=utf-8".toMediaType()

    suspend fun sendRequest(source: AppContext, request: Request) = enqueueCall(source, request).response

    // The client is built once, lazily, with the source's interceptor.
    suspend fun enqueueCall(source: AppContext, request: Request): HttpResult = suspendCancellableCoroutine { cont ->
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
        cont.invokeOnCancellation { call.cancel() }
        // The call runs asynchronously, and its callback resumes the continuation.
        call.enqueue(ContinuationCallback(cont, 0))
    }
}

/**
 * Points the app at stand-in servers: when the system property `huibrain2.stub.url` holds a base
 * URL (for example http://127.0.0.1:18080), every request for a `.example` host (api.relay.example,
 * api.service.example, api.app.example, api.pay-service.example) goes to that base instead, with
 * its path and query kept. Unset, requests keep their own URLs. Read once, where the shared client
 * is built (HttpRetrier.client, which every client of the app derives from).
 */
class StubUrlRewriter private constructor(private val base: HttpUrl) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val url = request.url
        if (!url.host.endsWith(".example")) return chain.proceed(request)
        val target = url.newBuilder().scheme(base.scheme).host(base.host).port(base.port)
        // A base with a path of its own (http://host:port/prefix) keeps it in front of the request's path.
        val prefix = base.encodedPath.trimEnd('/')
        if (prefix.isNotEmpty()) target.encodedPath(prefix + url.encodedPath)
        return chain.proceed(request.newBuilder().url(target.build()).build())
    }

    companion object {
        const val PROPERTY = "huibrain2.stub.url"

        /** The rewriter for the base URL in the system property, or null when it is unset or blank. */
        fun fromSystemProperty(): StubUrlRewriter? =
            System.getProperty(PROPERTY)?.takeIf { it.isNotBlank() }?.let { StubUrlRewriter(it.trim().toHttpUrl()) }
    }
}
