package unnamed

import android.content.DialogInterface
import androidx.lifecycle.lifecycleScope
import com.zaltetor.huibrain2.ui.LockActivity
import kotlinx.coroutines.launch

/**
 * "清除并重新登录" on the lock screen: wipes this phone's 小慧 data (reason "forgot", which the
 * login screen reports after the restart) so the user can log in again.
 */
class ClearDataListener(private val activity: LockActivity, private val kind: Byte) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        activity.locked = true
        activity.lifecycleScope.launch(block = AccountWipeTask(activity, "forgot", null, 2))
    }
}
