/*
 * Builds a padded editor dialog and, on "保存", trims the text; a non-empty text is stored by the
 * repository inside the activity's lifecycle scope, after which the memory dialog is shown again
 * so the new entry appears.
 */
package unnamed

import android.app.Activity
import android.widget.LinearLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.zaltetor.huibrain2.data.MemoryRepository
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.launch

/**
 * "＋ 添加一条记忆" in the memory dialog: asks for the text in an editor dialog; "保存" stores a
 * non-blank text as a memory the user gave, then shows the memory list again.
 */
class AddMemoryAction(
    private val dialogRef: AtomicReference<*>,
    private val activity: Activity,
    private val repository: MemoryRepository,
    private val host: ActivityHost,
    private val kind: Byte
) : Action {
    override fun invoke(): Any {
        val density = activity.resources.displayMetrics.density
        val editor = AppUtils.createMemoryEditor(activity, density, "")
        val content = LinearLayout(activity)
        content.orientation = LinearLayout.VERTICAL
        // Padding is given in dp and converted with the display density: at density 2.0 the sides
        // get 40 px and the top 24 px.
        val side = (20.0f * density).toInt()
        content.setPadding(side, (12.0f * density).toInt(), side, 0)
        content.addView(editor)
        val builder = DialogBuilder(activity)
        builder.params.title = "添加一条记忆"
        builder.params.view = content
        builder.setPositiveButton("保存") { _, _ ->
            val text = editor.text.toString().trim()
            // A blank or whitespace-only text closes the dialog without saving or reopening the
            // list.
            if (text.isNotEmpty()) {
                (activity as LifecycleOwner).lifecycleScope.launch {
                    repository.addByUser(text)
                    AppUtils.showMemoryDialog(activity, repository, host, AppUtils.memoryCallback)
                }
            }
        }
        builder.setNegativeButton("取消", null)
        DialogUtils.showDialog(builder.create(), false)
        return Unit
    }
}
