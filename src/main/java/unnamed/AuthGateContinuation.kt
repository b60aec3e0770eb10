/*
 * Routes the sign-in screen by a one-byte variant. 0 checks whose data is on the device, then
 * either opens the main screen or asks before wiping. 1 ends the session and clears stored
 * preferences. Any other value hands off to the local wipe that follows a server-side delete.
 * AuthGateContinuation wraps these steps as a ScopedBlock so they run in a launched coroutine.
 */
package unnamed

import android.content.Intent
import androidx.appcompat.app.AlertDialog
import com.zaltetor.huibrain2.MainActivity
import com.zaltetor.huibrain2.data.DataOwnerGate
import com.zaltetor.huibrain2.data.LocalWipe
import com.zaltetor.huibrain2.ui.AuthActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun authGate(variant: Byte, activity: AuthActivity) { when (variant.toInt()) {
 // The owner decision picks the branch; only SAME_OWNER adopts the stored data for the account
 // before both entry paths clear the app-lock state and leave.
 0 -> when (DataOwnerGate.decide(activity)) {

                Check.SAME_OWNER -> {
                    DataOwnerGate.adopt(activity)
                    // Null is written to both app-lock keys so no lock flag or failure count from
                    // before is left for the new session.
                    SecurePrefs.putString(activity, "applock_locked", null)
                    SecurePrefs.putString(activity, "applock_fails", null)
                    // 账号登录成功 → 切主页（淡入淡出）
                    activity.startActivity(Intent(activity, MainActivity::class.java))
                    activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
                    activity.finish()
                }
                Check.FIRST_EVER -> {
                    // 直接进主页
                    SecurePrefs.putString(activity, "applock_locked", null)
                    SecurePrefs.putString(activity, "applock_fails", null)
                    activity.startActivity(Intent(activity, MainActivity::class.java))
                    activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
                    activity.finish()
                }
                Check.DIFFERENT -> {
                    // 换号：数据是别人的，弹窗让用户选择清除或取消
                    activity.requestPending = false
                    activity.updateSubmitButton()
                    if (activity.isFinishing) return
                    AlertDialog.Builder(activity).apply {
                        setMessage("这台手机上存有另一个账号的小慧资料（聊天记录、记忆和知识库）。" +
                                "继续登录，这些资料将被全部清除，无法恢复。如需保留，请取消，改用原账号登录。" +
                                "清除后小慧会重新启动，请再登录一次。")
                        // Back and outside taps cannot dismiss the dialog, so one button always
                        // decides: clearing arms the wipe recovery, cancelling drops the stored
                        // sign-in.
                        setCancelable(false)
                        setPositiveButton("清除并继续") { _, _ ->
                            WipeRecovery.arm(activity, WipeRecovery.Intent.RETAINED_OWNER)
                        }
                        setNegativeButton("取消") { _, _ ->
                            SecurePrefs.clearAuth(activity)
                        }
                    }.create().also { DialogUtils.show(it, false) }
                }
            }
 1 -> {
// Only the view clearing is moved to the main thread; the preference clear and flag reset run on
// the caller's dispatcher afterwards.
withContext(Dispatchers.Main) { clearSession(activity) }
SecurePrefs.clear(activity)
activity.requestPending = false
activity.updateSubmitButton()
 }
 else -> { LocalWipe.afterServerDeleted(activity) }
 } }

/**
 * Ends the sign-in screen's session: stops the code countdown and empties the typed code and
 * passwords. It touches views, so it runs on the main thread.
 */
fun clearSession(activity: AuthActivity) {
    activity.stopCountdown(true)
    activity.codeInput?.setText("")
    activity.passwordInput?.setText("")
    activity.confirmInput?.setText("")
}

/**
 * authGate as a coroutine block that Java code launches:
 * new AuthGateContinuation(activity, null, variant).
 */
class AuthGateContinuation(
    private val activity: AuthActivity,
    completion: Continuation<*>?,
    private val variant: Byte
) : ScopedBlock() {
    override suspend fun runBlock() = authGate(variant, activity)
}
