/*
 * Verifies an app-lock password for LockActivity in one of two ways, chosen by variant. Variant 0
 * posts the password to the app-lock verify endpoint and returns the response. Any other value
 * checks it locally and returns Unit. The local path clears the PIN field and resets the locked
 * flag before acting on the result. It then dismisses the lock, starts an account wipe, or shows
 * an error message.
 */
package unnamed

import androidx.lifecycle.lifecycleScope
import com.zaltetor.huibrain2.ui.LockActivity
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import kotlinx.coroutines.Dispatchers

class LockPinVerifier(
    private val variant: Byte,
    private val activity: LockActivity,
    private val password: String,
) {
    suspend fun run(): Any? {
        when (this.variant) {
            0.toByte() -> {
                return AuthApi.postJson(
                    AppContext.from(activity),
                    "https://api.service.example/auth/applock/verify",
                    JSONObject().put("password", this.password)
                )
            }

            else -> {
                // The check runs on the Default dispatcher, and the activity updates below resume
                // on the caller's context.
                val result =
                    withContext(Dispatchers.Default) { AppLockUtils.checkPassword(activity, password) }
                activity.locked = false
                activity.pinInput.setText("")
                // checkPassword answers Failure when the PIN matches (or none is set) and Success on
                // the tenth wrong PIN, which wipes the data (see SubmitResult).
                if (result == Failure) {
                    // The fingerprint key is recreated only when the activity saw a fingerprint
                    // change and fingerprint unlock is still enabled.
                    if (activity.fingerprintChanged && AppLockUtils.isFingerprintEnabled(activity)) {
                        AppLockUtils.createFingerprintKey(activity)
                    }
                    activity.dismissLock()
                } else if (result == Success) {
                    activity.locked = true
                    // The wipe runs on the activity's lifecycle scope, so it is cancelled if the
                    // activity is destroyed.
                    activity.lifecycleScope.launch(block = AccountWipeTask(activity, "wrong10", null, 2))
                } else {
                    // Results that map to no message are ignored without any feedback.
                    val message: String? = DialogUtils.errorMessageOf(result)
                    if (message != null) {
                        DialogUtils.showMessage(activity, message)
                    }
                }
                return Unit
            }
        }
    }
}
