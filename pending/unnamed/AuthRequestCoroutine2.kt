package unnamed

import com.zaltetor.huibrain2.ui.AuthActivity

class AuthRequestCoroutine2(
    private val mode: Byte,
    private val activity: AuthActivity,
    private val username: String,
    private val secret: String,
) {
    suspend fun run(): Any? {
        val appContext = AppContext.forActivity(activity)
        // Mode 0 passes the secret to SMS login; every other mode value uses plain login.
        return if (mode == 0.toByte()) {
            AuthApi.loginWithSms(appContext, username, secret)
        } else {
            AuthApi.login(appContext, username, secret)
        }
    }
}
