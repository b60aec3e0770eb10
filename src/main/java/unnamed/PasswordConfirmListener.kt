package unnamed

import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import com.zaltetor.huibrain2.ui.LockActivity
import kotlinx.coroutines.launch

/**
 * "下一步" of the forgotten-unlock-password dialog: checks the account's login password with the
 * server (changeUnlockPassword), which then offers to set a new unlock password.
 */
class PasswordConfirmListener(
    private val passwordInput: EditText,
    private val activity: LockActivity,
    private val dialog: AlertDialog,
    private val kind: Byte
) : View.OnClickListener {
    override fun onClick(view: View) {
        val password = passwordInput.text.toString()
        if (password.isBlank()) {
            DialogUtils.showMessage(activity, "请输入登录密码")
            return
        }
        // Re-enabled by changeUnlockPassword whatever the outcome.
        view.isEnabled = false
        activity.lifecycleScope.launch { changeUnlockPassword(view, dialog, activity, password) }
    }
}
