package unnamed

import com.zaltetor.huibrain2.ui.AuthActivity
import org.json.JSONObject

class AuthVerifyCoroutine(
    val activity: AuthActivity,
    val email: String,
    val code: String,
    val password: String,
    val variant: Int
) {
    suspend fun invokeSuspend(): Any? {
        // Variant 0 posts the email, code and password straight to the verify endpoint. Any other
        // value delegates to Coroutines.verifyCode.
        return when (variant) {
            0 ->
                AuthApi.postJson(
                    context = AppContext.getInstance(activity),
                    url = "https://api.service.example/auth/verify",
                    body =
                        JSONObject()
                            .put("email", email)
                            .put("code", code)
                            .put("password", password),
                )

            else -> Coroutines.verifyCode(activity, email, code, password)
        }
    }
}
