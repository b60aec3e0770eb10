/*
 * Holds one shared OkHttpClient with 180-second timeouts that speaks only HTTP/1.1, and
 * requestWithRetry, a loop that keeps calling a suspend request until it returns or throws
 * something the loop will not retry. Each retryable failure bumps one shared counter, calls
 * onRetry with it, then waits before the next attempt, and there is no attempt limit.
 */
package unnamed

import java.io.IOException
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.delay
import okhttp3.OkHttpClient
import okhttp3.Protocol
import org.json.JSONObject

/**
 * 协程版 HTTP 重试引擎。
 *
 * 重试机制：
 * 1. 如果当前调用设置 retryOnce = true，遇到【永久性错误】，也会无限重试
 * 2. 如果当前调用设置 retryOnce = true，遇到【额度类错误】（QuotaError），也会无限重试
 * 3. 如果当前调用设置 retryOnce = false，遇到【永久性错误】或【额度类错误】不重试，直接抛出
 * 4. 会话失效错误（SessionExpiredException）直接抛出
 * 5. 临时性错误（ImageException）和网络错误（IOException）无限重试
 */
object HttpRetrier {

    @JvmField
    val client: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(180, TimeUnit.SECONDS)
        .readTimeout(180, TimeUnit.SECONDS)
        .writeTimeout(180, TimeUnit.SECONDS)
        .protocols(listOf(Protocol.HTTP_1_1))
        .apply { StubUrlRewriter.fromSystemProperty()?.let { addInterceptor(it) } }
        .build()

    /**
     * 执行请求。根据遇到的异常决定重试或直接抛出。
     *
     * @param delayMs 每次重试前的等待毫秒数；临时性错误自带等待时间时以它为准。
     * @param retryOnce 为 true 时，遇到永久性错误或额度类错误也继续重试；为 false 时直接抛出。
     * @param onRetry 每次重试前回调，传递累计重试次数和错误描述。
     * @param request 返回 JSONObject 或抛出异常的挂起函数
     */
    suspend fun requestWithRetry(
        delayMs: Long = 500L,
        retryOnce: Boolean = false,
        onRetry: (suspend (attempt: Int, message: String?) -> Unit)? = null,
        request: suspend () -> JSONObject?
    ): JSONObject? {
        // Counts retries of every kind together, so an IOException followed by an ImageException
        // reports attempts 1 and then 2.
        var retryCount = 0

        while (true) {
            try {
                // A null result is returned as is and is not retried.
                return request()
            } catch (e: CancellationException) {
                // 不吞取消：让 CancellationException 自然传播。
                throw e
            } catch (e: SessionExpiredException) {
                // Rethrown whatever retryOnce says.
                throw e
            } catch (e: ConfigurationException) {
                // 永久性错误
                if (!retryOnce) {
                    // 【场景A】不重试，直接抛给上游
                    throw e
                }
                // 【场景B】允许无限重试 —— 继续循环
                retryCount++
                Log2.warn("HttpEngine", "遇到永久性错误但本次调用要求永不言弃，第${retryCount}次重试前等待")
                onRetry?.invoke(retryCount, e.message)
                // delay is cancellable, so cancelling the coroutine during a wait ends the loop
                // with a CancellationException.
                delay(delayMs)
            } catch (e: QuotaError) {
                if (!retryOnce) throw e
                // 允许无限重试的调用，继续循环
                retryCount++
                Log2.warn("HttpEngine", "遇到额度类错误但本次调用要求永不言弃，第${retryCount}次重试前等待")
                onRetry?.invoke(retryCount, e.message)
                delay(delayMs)
            } catch (e: ImageException) {
                // 临时性错误——无限重试
                retryCount++
                val actualDelay = e.retryAfterMs ?: delayMs
                // A retryAfterMs of 3000 overrides the default 500 ms; when it is null, the
                // caller's delayMs is used.
                Log2.warn("HttpEngine", "临时性错误，第${retryCount}次重试前等待 ${actualDelay}ms")
                onRetry?.invoke(retryCount, e.message)
                delay(actualDelay)
            } catch (e: IOException) {
                // 网络错误（超时、断网等），容错：无限重试
                retryCount++
                Log2.warn("HttpEngine", "网络请求失败（IOException），第${retryCount}次重试前等待")
                onRetry?.invoke(retryCount, null)
                delay(delayMs)
            }
            // 其他异常原样传播（RuntimeException 等不算可重试问题，不应无限循环）
        }
    }
}
