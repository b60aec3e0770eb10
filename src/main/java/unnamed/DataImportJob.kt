/*
 * Imports migration data from a URI and reports the outcome on the MigrationActivity that started
 * it. run hands the application context and URI to DataMigration.import and branches on its
 * result. On success it shows a count summary and a dialog that asks for a restart. On failure it
 * empties the status and shows the returned reason as a warning.
 */
package unnamed

import android.net.Uri
import androidx.appcompat.app.AlertDialog
import com.zaltetor.huibrain2.data.DataMigration
import com.zaltetor.huibrain2.ui.MigrationActivity

class DataImportJob(
    private val activity: MigrationActivity,
    private val uri: Uri
) {
    suspend fun run() {
        when (val result = DataMigration.`import`(activity.applicationContext, uri)) {
            is DataMigration.ImportResult.Ok -> {
                val inventory = result.inventory
                // The positional specifiers fill in order, so 3 chats, 5 documents and 12 memories
                // give those three numbers in that order.
                val summary = String.format(
                    "对话 %1\$d 条、知识 %2\$d 份、记忆 %3\$d 条，全部导入。",
                    inventory.chats,
                    inventory.documents,
                    inventory.memories,
                )
                activity.setStatus(summary, false)
                // setCancelable(false) stops back presses or outside taps from dismissing it, so
                // the only way out is the button handled by MigrationDialogListener.
                val dialog = AlertDialog.Builder(activity)
                    .setMessage("导入完成，请关闭小慧后重新打开。")
                    .setCancelable(false)
                    .setPositiveButton("知道了", MigrationDialogListener(activity, 1))
                    .create()
                showDialog(dialog, false)
            }
            is DataMigration.ImportResult.Failed -> {
                // The status text is emptied so no earlier text sits next to the warning.
                activity.setStatus("", false)
                activity.showWarning(result.reason)
            }
        }
    }
}
