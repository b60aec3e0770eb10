/*
 * Posts the given email as a JSON body to the password-reset endpoint when isForgotPassword is
 * set, and to the registration endpoint otherwise. It returns the ApiResult that AuthApi.postJson
 * produces. runBlock delegates to run, so callers that go through SuspendBlock get the same
 * result.
 */
package unnamed

import com.zaltetor.huibrain2.ui.AuthActivity
import kotlin.coroutines.Continuation
import org.json.JSONObject

/**
 * 按是否为找回密码，向对应接口提交邮箱。
 */
internal class EmailAuthRequestCoroutine(
    private val isForgotPassword: Boolean,
    private val activity: AuthActivity,
    private val email: String
) : SuspendBlock() {
    /** The form Java code builds it in: new EmailAuthRequestCoroutine(isForgotPassword, activity, email, null). */
    constructor(isForgotPassword: Boolean, activity: AuthActivity, email: String, completion: Continuation<*>?) :
        this(isForgotPassword, activity, email)

    override suspend fun runBlock(): Any? = run()

    suspend fun run(): ApiResult {
        val client = AppContext.getInstance(activity)
        // The request body is a single-field object of the form {"email": email}.
        val body = JSONObject().put("email", email)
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
