package unnamed

import com.zaltetor.huibrain2.ui.AuthActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun AuthActivity.loginWithPhone(phone: String, code: String): ApiResult<LoginResult> {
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
            goToStep(AuthMode.LOGIN)
        }
    }
}
