package unnamed

import android.app.Activity
import android.content.DialogInterface
import android.widget.EditText
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.zaltetor.huibrain2.data.MemoryRepository
import com.zaltetor.huibrain2.data.ProfileFact
import kotlinx.coroutines.launch

/**
 * The "保存" button of the memory edit dialog: stores the edited text as the fact's corrected
 * value, then shows the memory list again. An unchanged or blank text stores nothing.
 */
class SaveMemoryEditListener(
    private val editor: EditText,
    private val original: String,
    private val host: ActivityHost,
    private val repository: MemoryRepository,
    private val fact: ProfileFact,
    private val activity: Activity
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        val edited = editor.text.toString().trim()
        if (edited.isEmpty() || edited == original.trim()) return
        (activity as LifecycleOwner).lifecycleScope.launch {
            repository.correct(fact.id, edited)
            AppUtils.showMemoryDialog(activity, repository, host, AppUtils.memoryCallback)
        }
    }
}
