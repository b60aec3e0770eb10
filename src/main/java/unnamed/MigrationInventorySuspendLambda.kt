/*
 * Before importing, counts the chats, documents and memories on this phone. With none it imports
 * at once; otherwise a dialog shows the counts, and only its positive button goes on with the
 * import.
 */
package unnamed

import android.net.Uri
import androidx.appcompat.app.AlertDialog
import com.zaltetor.huibrain2.data.DataMigration
import com.zaltetor.huibrain2.ui.MigrationActivity

// Imports directly when the phone holds no data; otherwise asks first, since the import wipes it.
suspend fun presentPayload(activity: MigrationActivity, target: Uri) {
    val context = activity.applicationContext
    val stats = DataMigration.inventory(context)
    if (stats.isEmpty) {
        activity.confirmImport(target)
    } else {
        // Cancel just closes the dialog, so nothing is wiped.
        DialogUtils.showDialog(
            AlertDialog.Builder(activity)
                .setMessage(
                    String.format("这台手机上已有 %1\$d 条对话、%2\$d 份知识、%3\$d 条记忆，导入会全部清空且无法撤销。",
                        stats.chats, stats.documents, stats.memories)
                )
                .setPositiveButton("继续", ImportConfirmListener(activity, target, 1))
                .setNegativeButton("取消", null)
                .create(), false
        )
    }
}
