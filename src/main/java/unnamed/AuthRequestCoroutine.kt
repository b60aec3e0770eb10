package unnamed

import com.zaltetor.huibrain2.ui.AuthActivity
import kotlin.coroutines.Continuation
import org.json.JSONObject

/**
 * value holds the phone, the code or the password, depending on which method is called.
 */
class AuthRequestCoroutine(
    private val activity: AuthActivity,
    private val value: String
) : SuspendBlock() {
    /** 0 deletes the account with a code, 1 with the password, any other value sends an SMS code. */
    private var kind: Byte = 2

    /** The form Java code builds it in: new AuthRequestCoroutine(activity, value, null, kind). */
    constructor(activity: AuthActivity, value: String, completion: Continuation<*>?, kind: Byte) : this(activity, value) {
        this.kind = kind
    }

    override suspend fun runBlock(): Any? = when (kind.toInt()) {
        0 -> deleteByCode()
        1 -> deleteByPassword()
        else -> sendSms()
    }

    suspend fun sendSms(): ApiResult {
        return AuthApi.postJson(
            AppContext.of(activity),
            "https://api.app.example/auth/sms/send",
            JSONObject().put("phone", value)
        )
    }

    /**
     * Both delete calls share one endpoint. Only the JSON field name differs.
     */
    suspend fun deleteByCode(): ApiResult {
        return AuthApi.postJson(
            AppContext.of(activity),
            "https://api.app.example/auth/delete",
            JSONObject().put("code", value)
        )
    }

    suspend fun deleteByPassword(): ApiResult {
        return AuthApi.postJson(
            AppContext.of(activity),
            "https://api.app.example/auth/delete",
            JSONObject().put("password", value)
        )
    }
}
