package unnamed

import com.zaltetor.huibrain2.ui.AuthActivity
import org.json.JSONObject

/**
 * 按是否为找回密码，向对应接口提交邮箱。
 */
internal class AuthRequestCoroutine3(
    private val isForgotPassword: Boolean,
    private val activity: AuthActivity,
    private val email: String
) {
    suspend fun run(): ApiResult {
        val client = DialogUtils.getInstance(activity)
        // Both endpoints receive the same body, a JSON object holding only the email field.
        val body = JSONObject().put("email", email)
        // isForgotPassword picks the endpoint; otherwise the email is posted to registration.
        return AuthApi.postJson(
            client,
            url = if (isForgotPassword) {
                "https://api.service.example/auth/password/forgot"
            } else {
                "https://api.service.example/auth/register"
            },
            body = body
        )
    }
}
