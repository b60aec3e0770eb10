package unnamed

import android.app.Activity
import android.content.DialogInterface
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.zaltetor.huibrain2.data.MemoryRepository
import com.zaltetor.huibrain2.data.ProfileFact
import kotlinx.coroutines.launch

/**
 * The buttons of the "这条记忆怎么处理？" dialog: kind 0 "忘掉" forgets the fact, kind 1 "这是错的"
 * rejects it as wrong; then the memory list is shown again.
 */
class MemoryFactActionListener(
    private val host: ActivityHost,
    private val repository: MemoryRepository,
    private val fact: ProfileFact,
    private val activity: Activity,
    private val kind: Byte
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        (activity as LifecycleOwner).lifecycleScope.launch {
            if (kind.toInt() == 0) forgetFact(repository, fact) else rejectFact(repository, fact)
            AppUtils.showMemoryDialog(activity, repository, host, AppUtils.memoryCallback)
        }
    }
}
