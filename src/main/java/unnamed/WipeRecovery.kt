package unnamed

import android.app.Activity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.zaltetor.huibrain2.data.LocalWipe
import kotlinx.coroutines.launch

/**
 * Clears this phone's data when the user agrees to it (for example when another account's data is
 * found at sign-in): the local wipe runs, the app restarts, and the reason is shown once after the
 * restart.
 */
object WipeRecovery {
    /**
     * Why the data is wiped; notice is the reason LocalWipe keeps for the sign-in screen after the
     * restart (AuthActivity shows a text for "wrong10" and "forgot" only).
     */
    enum class Intent(val notice: String) {
        /**
         * The data belonged to the account that used the phone before; the user signs in again
         * ("forgot": "这台手机上的小慧资料已清除。请重新登录。").
         */
        RETAINED_OWNER("forgot")
    }

    /** Starts the wipe on the activity's scope; it ends by restarting the app. */
    fun arm(activity: Activity, intent: Intent) {
        (activity as LifecycleOwner).lifecycleScope.launch {
            LocalWipe.afterServerDeleted(activity, intent.notice)
        }
    }
}
