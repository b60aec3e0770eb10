/*
 * Sends the login and password-reset requests as JSON posts and turns each HTTP reply into an
 * ApiResult. login and loginWithSms go through postJson, which builds the request, and execute,
 * which sends it with HttpClient and sorts the reply by status and body. On ApiSuccess they store
 * the returned tokens in the AppContext. messageFor then turns any result into the text shown to
 * the user.
 */
package unnamed

import java.io.IOException
import java.util.concurrent.CancellationException
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

internal object AuthApi {
    private val JSON_MEDIA_TYPE = "application/json; charset=utf-8".toMediaType()

    suspend fun login(session: AppContext, email: String, password: String): ApiResult {
        val json = JSONObject()
            .put("email", email)
            .put("password", password)
        val result = postJson(session, "https://api.service.example/auth/login", json)
        if (result is ApiSuccess) {
            // The email is stored with the tokens as the account identity. A success whose data
            // lacks either token is still returned, and the gap is only logged.
            saveTokens(session, result.data, email)
        }
        return result
    }

    suspend fun loginWithSms(session: AppContext, phone: String, code: String): ApiResult {
        val json = JSONObject()
            .put("phone", phone)
            .put("code", code)
        val result = postJson(session, "https://api.service.example/auth/sms/login", json)
        if (result is ApiSuccess) {
            // Here the phone number is the identity saved with the tokens.
            saveTokens(session, result.data, phone)
        }
        return result
    }

    /**
     * Sets a new password with the code mailed to the account (forgotten password, or a change of
     * password); the tokens are not touched. It posts to the same verify endpoint as registering
     * (email, code, password): the code was sent by /auth/password/forgot for a known account.
     */
    suspend fun resetPassword(session: AppContext, email: String, code: String, password: String): ApiResult {
        val json = JSONObject()
            .put("email", email)
            .put("code", code)
            .put("password", password)
        return postJson(session, "https://api.service.example/auth/verify", json)
    }

    /**
     * Success and refused results show the server's message, which for a success can be empty. The
     * three fixed failures get fixed texts.
     */
    fun messageFor(result: ApiResult): String? {
        return when (result) {
            is ApiSuccess -> result.message
            is RefusedResult -> result.message
            is ApiFailure.Network -> "网络不通，请检查后重试。"
            is ApiFailure.Expired -> "登录已过期，请重新登录。"
            is ApiFailure.InvalidInput -> "输入有误，请检查后重试。"
            else -> ErrorLog.unexpectedState()
        }
    }

    private fun saveTokens(session: AppContext, data: JSONObject?, identity: String) {
        // optString gives an empty string for a missing key, so takeIf turns a missing or blank
        // token into null. A null data gives null too.
        val accessToken = data?.optString("access_token")?.takeIf { !it.isNullOrBlank() }
        val refreshToken = data?.optString("refresh_token")?.takeIf { !it.isNullOrBlank() }

        // Both tokens are needed; with only one, nothing is saved.
        if (accessToken != null && refreshToken != null) {
            session.saveTokens(accessToken, refreshToken, identity)
        } else {
            Log2.w("AuthApi", "登录/换牌回包里没有拿到两张牌，字段名可能对不上")
        }
    }

    suspend fun postJson(context: AppContext, url: String, body: JSONObject): ApiResult {
        val request = Request.Builder()
            .url(url)
            .post(body.toString().toRequestBody(JSON_MEDIA_TYPE))
            .build()
        return execute(context, request)
    }

    suspend fun execute(session: AppContext, request: Request): ApiResult {
        return try {
            HttpClient.sendRequest(session, request).use { response ->
                val raw = response.body?.string().orEmpty()
                // A body that is not a JSON object (empty, HTML, plain text) becomes null, so
                // message is empty and data is null below.
                val body = try {
                    JSONObject(raw)
                } catch (e: Throwable) {
                    null
                }
                val message = body?.optString("message").orEmpty()
                when {
                    response.code in 200..299 -> {
                        // A missing body or a missing ok field counts as success, since null !=
                        // false is true. Example: 200 with {"ok":false,"message":""} gives a
                        // RefusedResult with the fallback text.
                        if (body?.optBoolean("ok", true) != false) {
                            ApiSuccess(message, body?.optJSONObject("data"))
                        } else {
                            val fallback = message.takeIf { it.isNotBlank() } ?: "输入有误，请检查后重试。"
                            RefusedResult(fallback)
                        }
                    }
                    response.code == 401 -> ApiFailure.Expired
                    response.code == 422 -> ApiFailure.InvalidInput
                    else -> {
                        val fallback = message.takeIf { it.isNotBlank() } ?: "输入有误，请检查后重试。"
                        RefusedResult(fallback)
                    }
                }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: IOException) {
            Log2.e("AuthApi", "网络请求失败：${e.javaClass.simpleName}")
            ApiFailure.Network
        } catch (e: Exception) {
            Log2.w("AuthApi", "请求出错：${e.javaClass.simpleName}")
            ApiFailure.Network
        }
    }
}
