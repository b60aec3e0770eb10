/*
 * Erases this device's local data in two stages after the server side is gone. afterServerDeleted
 * calls DataMigration.quiesce, writes a marker file and clears the encrypted store on the IO
 * dispatcher, then relaunches MainActivity and exits the process. A later call to finishIfPending
 * finds the marker and deletes databases, files, cache and the shared preferences not in
 * KEEP_PREFS. It copies any notice into its own file and deletes the marker last. takeNotice reads
 * that notice once and removes it.
 */
package com.zaltetor.huibrain2.data

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import com.zaltetor.huibrain2.MainActivity
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.Logger
import unnamed.SecurePrefs

object LocalWipe {
    /** 注销提示文案的转存文件，由 takeNotice 读取。 */
    private const val NOTICE_FILE = "wipe_notice"

    /**
     * The marker sits in noBackupFilesDir, outside filesDir and cacheDir, so clearChildren never
     * removes it; only the final delete in finishIfPending does.
     */
    private const val MARKER_NAME = "wipe_pending"
    private const val TAG = "LocalWipe"

    /** marker 内第二行携带的提示文案；无则无此行。 */
    private const val NOTICE_PREFIX = "notice="

    /** 清空本机时保留的 SharedPreferences 文件名。 */
    private val KEEP_PREFS = setOf(
        "huibrain2_secure",
        "huibrain2_logger",
        "androidx.work.util.preferences"
    )

    suspend fun afterServerDeleted(activity: Activity, notice: String? = null) {
        val app = activity.applicationContext
        // 第一段只跑即时步（quiesce + 落 marker + 清加密存储）。慢速文件/SP 挪到下一次冷启动的
        // finishIfPending 做。
        withContext(Dispatchers.IO) {
            DataMigration.quiesce(app)

            // marker 落盘后，下一次启动由 finishIfPending 完成第二段清理。
            writeMarkerDurably(app, notice)

            // 第一段也清一次加密存储；未确认时第二段会再清。
            if (!SecurePrefs.clearAll(app)) {
                Logger.w(TAG, "第一段清加密存储未确认落盘，第二段会补清")
            }
            Logger.i(TAG, "注销第一段完成，准备重启")
        }

        // This runs only after the IO block returns, so the marker is already on disk when the
        // process ends.
        restartProcess(activity)
    }

    private fun marker(context: Context): File = File(context.noBackupFilesDir, MARKER_NAME)

    /** 写 marker 并 fsync；第二行可带提示文案。 */
    private fun writeMarkerDurably(context: Context, notice: String? = null) {
        FileOutputStream(marker(context)).use {
            // The content is the current millisecond timestamp, plus a second line only when
            // notice is non-null; notice "bye" at time 123 gives "123\nnotice=bye".
            it.write(((System.currentTimeMillis().toString()) +
                if (notice != null) "\n${NOTICE_PREFIX}$notice" else "").toByteArray())
            it.flush()
            // Syncing the descriptor pushes the bytes to storage before restartProcess calls exit,
            // so the marker survives the abrupt end of the process.
            it.fd.sync()
        }
    }

    /** 以 MainActivity 为根重启任务栈，并结束当前进程。 */
    private fun restartProcess(activity: Activity) {
        val intent = Intent.makeRestartActivityTask(
            ComponentName(activity, MainActivity::class.java)
        )
        activity.startActivity(intent)
        // The process ends here, so no code after restartProcess in afterServerDeleted ever runs.
        Runtime.getRuntime().exit(0)
    }

    fun finishIfPending(context: Context) {
        val markerFile = marker(context)
        // Without a marker no wipe is owed, and the call does nothing.
        if (!markerFile.exists()) return

        Logger.i(TAG, "发现注销字据，开始清空本机")
        // Each deletion is wrapped in runCatching so that one failing step does not skip the steps
        // after it.
        runCatching { AppDatabase.closeAndClear() }
        runCatching { context.deleteDatabase("huibrain2_memory.db") }
        clearChildren(context.filesDir)
        clearChildren(context.cacheDir)
        File(context.applicationInfo.dataDir, "shared_prefs")
            .listFiles()
            ?.forEach { file ->
                val name = file.name.removeSuffix(".xml")
                if (name !in KEEP_PREFS) runCatching { context.deleteSharedPreferences(name) }
            }
        // 清掉加密存储。
        runCatching { SecurePrefs.clearAll(context) }
        Logger.resetForWipedDevice(context)
        Logger.debugLogger.settle()
        // 把注销提示文案转存，供下次冷启动 takeNotice 读取。
        val noticeLine = runCatching {
            // Only the first line that starts with the prefix is used; a marker without it, or one
            // that cannot be read, yields null and no notice file.
            markerFile.readText().lines().firstOrNull { it.startsWith(NOTICE_PREFIX) }
        }.getOrNull()
        if (noticeLine != null) {
            runCatching {
                File(context.noBackupFilesDir, NOTICE_FILE).writeText(noticeLine.removePrefix(NOTICE_PREFIX))
            }
        }
        // The marker goes last, so if the process dies partway through, the next call finds it
        // again and repeats the whole wipe.
        markerFile.delete()
        Logger.i(TAG, "本机清空完成")
    }

    /**
     * Deletes the contents but keeps the directory itself; a null directory or a failed listing
     * leaves it untouched.
     */
    private fun clearChildren(dir: File?) {
        dir?.listFiles()?.forEach { file ->
            runCatching { file.deleteRecursively() }
        }
    }

    /** 读 + 清注销原因（冷启动一次性）。无则 null。 */
    fun takeNotice(context: Context): String? {
        val f = File(context.noBackupFilesDir, NOTICE_FILE)
        if (!f.isFile) return null
        val text = runCatching { f.readText().trim() }.getOrNull()
        // The file is deleted even when reading failed, so a notice is returned at most once;
        // blank text becomes null.
        f.delete()
        return text?.takeIf { it.isNotEmpty() }
    }
}
