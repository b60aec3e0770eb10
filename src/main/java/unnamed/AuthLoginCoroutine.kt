package unnamed

import com.zaltetor.huibrain2.ui.AuthActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun AuthActivity.loginWithPhone(phone: String, code: String): ApiResult {
    return AuthApi.login(AppContext.pdfTag.forContext(this), phone, code)
}

private suspend fun AuthActivity.runPhoneLogin(phone: String, code: String) {
    val result = withContext(Dispatchers.IO) { loginWithPhone(phone, code) }
    // Reset before branching so the button updates on success and failure alike.
    requestPending = false
    updateSubmitButton()
    when (result) {
        is ApiSuccess -> finish()
        else -> {
            showNotice(AuthApi.messageFor(result))
            // Stored auth is cleared after any failed login.
            SecurePrefs.clearAuth(this)
            goToStep(AuthAction.LOGIN)
        }
    }
}

/**
 * The sign-in after a password change, as a coroutine block (TaskRunner kind 1 launches it with
 * the account and the new password): runPhoneLogin.
 */
class AuthLoginCoroutine(
    private val activity: AuthActivity,
    private val phone: String,
    private val code: String,
    completion: kotlin.coroutines.Continuation<*>?,
    private val kind: Byte
) : ScopedBlock() {
    override suspend fun runBlock() = activity.runPhoneLogin(phone, code)
}
