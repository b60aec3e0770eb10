/*
 * Runs the data export and reports the result on the migration screen. On success the file is kept
 * on the activity, its size is shown, and the save-or-share choice opens. On failure the status is
 * cleared and the reason is shown as a warning. ExportContinuation wraps the export as a
 * ScopedBlock for a launched coroutine.
 */
package unnamed

import com.zaltetor.huibrain2.data.DataMigration
import com.zaltetor.huibrain2.ui.MigrationActivity

private suspend fun exportData(activity: MigrationActivity) {
        when (val r = DataMigration.export(activity.applicationContext)) {
            is DataMigration.ExportResult.Ok -> {
                activity.backupFile = r.file
                activity.setStatus(
                    "导出完成（${DataMigration.humanSize(r.file.length())}）。"
                            + "这份文件暂存在手机里，请选择一个去处——不选的话不会保留。", false
                )
                // 弹出"转发 / 保存"去处选择框
                activity.showSaveDialog(r.file)
            }
            is DataMigration.ExportResult.Failed -> {
                activity.setStatus("", false); activity.showWarning(r.reason)
            }
        }
    }

/** The export as a coroutine block (launched by the migration screen's dialog button). */
class ExportContinuation(
    private val activity: MigrationActivity,
    completion: kotlin.coroutines.Continuation<*>?
) : ScopedBlock() {
    override suspend fun runBlock() = exportData(activity)
}
