/*
 * Runs one of two authentication network calls as a suspendable block, picked by variant. Variant
 * 0 posts the email, code and password as a JSON object to the verify endpoint. Any other variant
 * sends the same three values to AuthApi.resetPassword. The runner calls runBlock, which only
 * delegates to invokeSuspend and returns that call's result.
 */
package unnamed

import com.zaltetor.huibrain2.ui.AuthActivity
import kotlin.coroutines.Continuation
import org.json.JSONObject

class AuthVerifyCoroutine(
    val activity: AuthActivity,
    val email: String,
    val code: String,
    val password: String,
    val variant: Int
) : SuspendBlock() {
    /** The form Java code builds it in: new AuthVerifyCoroutine(activity, email, code, password, null, variant). */
    constructor(activity: AuthActivity, email: String, code: String, password: String, completion: Continuation<*>?, variant: Byte) :
        this(activity, email, code, password, variant.toInt())

    override suspend fun runBlock(): Any? = invokeSuspend()

    suspend fun invokeSuspend(): Any? {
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

            else -> AuthApi.resetPassword(AppContext.getInstance(activity), email, code, password)
        }
    }
}
