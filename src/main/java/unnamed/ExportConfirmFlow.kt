/*
 * Shows a confirmation dialog that summarises the local data inventory before export. Only the
 * positive button starts work, launching runExport on the activity's lifecycle scope because the
 * click callback is not a suspend context.
 */
package unnamed

import androidx.lifecycle.lifecycleScope
import com.zaltetor.huibrain2.data.DataMigration
import com.zaltetor.huibrain2.ui.MigrationActivity
import kotlinx.coroutines.launch

suspend fun confirmExportFlow(activity: MigrationActivity) {
    val inv = DataMigration.inventory(activity.applicationContext)
    val size = DataMigration.humanSize(inv.bytes)
    // The positional placeholders take the chat, document and memory counts as integers and then
    // the human-readable size string, in that order.
    val dialog = AlertBuilderDialog(activity)
        .setMessage("\u5373\u5c06\u5bfc\u51fa\u60a8\u7684\u5168\u90e8\u8d44\u6599\uff1a\u7ea6 %1\$d \u6761\u5bf9\u8bdd\u3001%2\$d \u4efd\u77e5\u8bc6\u3001%3\$d \u6761\u8bb0\u5fc6\uff0c\u6587\u4ef6\u5927\u5c0f\u7ea6 %4\$s\u3002\n\u5bfc\u51fa\u524d\u8bf7\u51c6\u5907\u597d\u6570\u636e\u7ebf\u3001U \u76d8\u6216\u7f51\u76d8\uff08\u5fae\u4fe1\u4f20\u5927\u6587\u4ef6\u6709\u9650\u5236\uff09\u3002\n\u26a0\ufe0f \u6587\u4ef6\u4fdd\u5b58\u597d\u4e4b\u540e\uff0c\u5c0f\u6167\u4f1a\u81ea\u52a8\u91cd\u542f\u4e00\u6b21\u3002"
            .format(inv.chats, inv.documents, inv.memories, size))
        .setPositiveButton("\u7ee7\u7eed") { _, _ ->
            activity.lifecycleScope.launch { activity.runExport() }
        }
        .setNegativeButton("\u53d6\u6d88", null)
        .create()
    showDialog(dialog, false)
}
