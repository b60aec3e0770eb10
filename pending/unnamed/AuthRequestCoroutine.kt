package unnamed

import com.zaltetor.huibrain2.ui.AuthActivity
import org.json.JSONObject

/**
 * value holds the phone, the code or the password, depending on which method is called.
 */
class AuthRequestCoroutine(
    private val activity: AuthActivity,
    private val value: String
) {
    suspend fun sendSms(): ApiResult {
        return AuthApi.postJson(
            ContentPdfSource.of(activity),
            "https://api.app.example/auth/sms/send",
            JSONObject().put("phone", value)
        )
    }

    /**
     * Both delete calls share one endpoint. Only the JSON field name differs.
     */
    suspend fun deleteByCode(): ApiResult {
        return AuthApi.postJson(
            ContentPdfSource.of(activity),
            "https://api.app.example/auth/delete",
            JSONObject().put("code", value)
        )
    }

    suspend fun deleteByPassword(): ApiResult {
        return AuthApi.postJson(
            ContentPdfSource.of(activity),
            "https://api.app.example/auth/delete",
            JSONObject().put("password", value)
        )
    }
}
