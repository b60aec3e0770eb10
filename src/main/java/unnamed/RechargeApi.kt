/*
 * Sends recharge requests through the shared HTTP client and turns every outcome into an
 * ApiResult. HTTP responses go through handleResponse, while I/O errors and any other exception
 * both become ApiFailure.Network. Coroutine cancellation is rethrown instead of being reported as
 * a failure.
 */
package unnamed

import java.io.IOException
import java.util.concurrent.CancellationException

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.Response

import org.json.JSONObject

object RechargeApi {

    suspend fun sendRecharge(source: AppContext, request: Request): ApiResult = try {
        val response: Response = HttpClient.sendRequest(source, request)
        // use closes the response once the body has been read.
        response.use { handleResponse(it) }
    }
    catch (e: CancellationException) {
        throw e
    } catch (e: IOException) {
        Logger2.warn("PayApi", "充值请求失败：${e.javaClass.simpleName}")
        ApiFailure.Network
    } catch (e: Exception) {
        Logger2.error("PayApi", "充值请求出错：${e.javaClass.simpleName}")
        ApiFailure.Network
    }

    /** 两阶段校验：先 HTTP 状态码分发到具体 ApiResult，再校验 body.ok / message / data。 */
    private fun handleResponse(response: Response): ApiResult {
        val responseBody = response.body?.string().orEmpty()

        // If the body is not JSON, json stays null, so a 2xx response counts as success with an
        // empty message and no data.
        val json = runCatching { JSONObject(responseBody) }.getOrNull()
        val message = json?.optString("message") ?: ""

        return when (response.code) {
            in 200..299 -> {
                // ok defaults to true, so only an explicit false turns a 2xx response into a
                // refusal.
                if (json?.optBoolean("ok", true) ?: true) {
                    ApiSuccess(message, json?.optJSONObject("data"))
                }
                else RefusedResult(message.ifBlank { "输入有误，请检查后重试。" })
            }
            401 -> ApiFailure.Expired
            422 -> ApiFailure.InvalidInput
            else -> RefusedResult(message.ifBlank { "输入有误，请检查后重试。" })
        }
    }

    val JSON_MEDIA_TYPE = "application/json; charset=utf-8".toMediaType()

}
