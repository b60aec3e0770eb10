/*
 * Moves the app's single SQLite database file out to a backup copy and back in again. Export stops
 * background work, flushes the WAL, closes the database and copies the main file into the cache
 * directory. Import first stages the chosen file in the cache and checks its SQLite header and
 * user_version. It then renames the current database to a .bak file, copies the new file in and
 * counts its rows, and puts the .bak back if any step fails. A marker file stays on disk for the
 * whole swap, so that recoverIfInterrupted can finish the rollback on the next start if the
 * process dies partway.
 */
package com.zaltetor.huibrain2.data

import android.content.Context
import android.net.Uri
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkQuery
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import unnamed.AppLog
import com.zaltetor.huibrain2.data.MigrationTexts.INSTANCE as MigrationTexts

/** 资料的携带与放回（本地备份文件的导出、导入、还原） */
object DataMigration {

    private const val TAG = "DataMigration"
    private const val DB_NAME = "huibrain2_memory.db"
    private const val SNAPSHOT_DIR = "migration"
    private const val FILE_PREFIX = "huibrain2_backup_"
    private const val FILE_SUFFIX = ".db"
    /**
     * quiesce polls every 200 ms until 5000 ms have passed, so it makes at most 25 checks, and the
     * first check comes only after the first delay.
     */
    private const val QUIESCE_POLL_MS = 200L
    private const val QUIESCE_TIMEOUT_MS = 5000L

    /** 当前数据库版本；导入的备份版本更高就拒绝 */
    const val CURRENT_DB_VERSION = 10

    /** 写入"导入途中"标记；残留 = 上次导入没走完，开机据此回滚 */
    private fun markerFile(context: Context) = File(context.filesDir, "migration_in_progress")

    /**
     * isEmpty ignores bytes, so a database file with a nonzero size but no rows in the three
     * counted tables still counts as empty.
     */
    data class Inventory(val chats: Int, val documents: Int, val memories: Int, val bytes: Long) {
        val isEmpty get() = chats == 0 && documents == 0 && memories == 0
    }

    /** 导出确认弹窗 */
    const val EXPORT_NOTICE =
        "即将导出您的全部资料：约 %1\$d 条对话、%2\$d 份知识、%3\$d 条记忆，文件大小约 %4\$s。\n" +
            "导出前请准备好数据线、U 盘或网盘（微信传大文件有限制）。\n" +
            "⚠️ 文件保存好之后，小慧会自动重启一次。"

    /**
     * The arguments are chats, documents and memories, in the same order as the Inventory fields.
     */
    const val IMPORT_DONE = "对话 %1\$d 条、知识 %2\$d 份、记忆 %3\$d 条，全部导入。"

    const val IMPORT_NOTICE = "导入过程中请勿关闭 App、勿切后台、保持手机电量充足。"

    const val OVERWRITE_WARNING =
        "这台手机上已有 %1\$d 条对话、%2\$d 份知识、%3\$d 条记忆，导入会全部清空且无法撤销。"

    const val FAIL_FEED_RUNNING = "有一份资料正在投喂中，请等它完成后再操作。"
    const val FAIL_READ = "读不到当前的资料，请稍后再试。"
    const val FAIL_READ_FILE = "这个文件读不出来，请确认它没有损坏，或重新拷贝一份。"
    const val FAIL_NOT_DB = "这不是小慧的备份文件，请重新选择。"
    const val FAIL_TOO_NEW = "这份文件来自更新版本的小慧，请先把这台手机上的小慧更新到最新版再导入。"
    const val FAIL_BUSY = "暂时动不了资料库，请稍后再试。"
    const val FAIL_EXPORT = "导出没能完成，请确认手机剩余空间足够后重试。"
    const val FAIL_IMPORT = "导入没能完成，您原来的资料没有受到影响。"
    const val FAIL_BROKEN = "这份备份文件打不开，您原来的资料没有受到影响。"

    sealed class ExportResult {
        data class Ok(val file: File, val inventory: Inventory) : ExportResult()
        data class Failed(val reason: String) : ExportResult()
    }

    sealed class ImportResult {
        data class Ok(val inventory: Inventory) : ImportResult()
        data class Failed(val reason: String) : ImportResult()
    }

    private fun dbFile(context: Context): File = context.getDatabasePath(DB_NAME)

    /**
     * Only the day goes into the name, so two exports on the same day get the same name; export
     * empties the directory first, so the second simply replaces the first.
     */
    private fun today(): String = SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(Date())

    /** 有投喂任务在跑时不允许导出、导入；查询出错按没有处理 */
    private suspend fun feedRunning(context: Context): Boolean =
        runCatching { AppDatabase.getInstance(context).feedTaskDao().getLiveTasks().isNotEmpty() }.getOrDefault(false)

    /** 清掉导入库里旧机留下的投喂页和投喂任务；清不掉只记日志，不算导入失败 */
    private suspend fun clearScaffolding(context: Context) {
        runCatching {
            // Goes through the Room singleton, which during import has just been reopened on the
            // copied file, so the rows are cleared from the imported data.
            val db = AppDatabase.getInstance(context).openHelper.writableDatabase
            db.execSQL("DELETE FROM feed_pages")
            db.execSQL("DELETE FROM feed_tasks")
        }.onFailure {
            AppLog.error(
                TAG,
                "清脚手架失败：${it.javaClass.simpleName}——旧机的断点任务可能残留"
            )
        }
    }

    /** 停后台：取消全部后台任务，再等正在运行的任务停下，超时也继续；出错不拦后续步骤 */
    internal suspend fun quiesce(context: Context) {
        runCatching {
            val manager = WorkManager.getInstance(context)
            // Cancelling only asks running workers to stop; the loop below is what waits for them
            // to actually finish.
            manager.cancelAllWork()
            var waited = 0L
            while (waited < QUIESCE_TIMEOUT_MS) {
                delay(QUIESCE_POLL_MS)
                waited += QUIESCE_POLL_MS
                // get() blocks on the IO dispatcher until WorkManager answers the query.
                if (manager.getWorkInfos(WorkQuery.fromStates(listOf(WorkInfo.State.RUNNING))).get().isEmpty()) {
                    return
                }
            }
            AppLog.error(TAG, "等停后台任务超时，仍继续——接下来这一步可能有并发写")
        }
    }

    /** strict（盘点导入的新库）时读不出就抛出，交给调用方还原原库；否则读不出的一项记 0 */
    suspend fun inventory(context: Context, strict: Boolean = false): Inventory = withContext(Dispatchers.IO) {
        val db = AppDatabase.getInstance(context)
        // In strict mode an exception propagates out of inventory; otherwise a failed count
        // becomes 0, so a non-strict Inventory can look emptier than the data really is.
        suspend fun count(read: suspend () -> Int): Int = if (strict) read() else runCatching { read() }.getOrDefault(0)
        Inventory(
            chats = count { db.chatEventDao().countAll() },
            documents = count { db.knowledgeDocumentDao().getCount() },
            memories = count { db.profileFactDao().getCount() },
            bytes = dbFile(context).length()
        )
    }

    /** 文件大小换算（确认弹窗用） */
    fun humanSize(bytes: Long): String = MigrationTexts.humanSize(bytes)

    /** 导出：停后台、关库后把数据库文件拷到缓存目录 */
    suspend fun export(context: Context): ExportResult = withContext(Dispatchers.IO) {
        if (feedRunning(context)) return@withContext ExportResult.Failed(FAIL_FEED_RUNNING)
        // The counts are taken before the database is closed, so ExportResult.Ok reports what the
        // database held at the start of the export.
        val inventory = runCatching { inventory(context) }.getOrNull()
            ?: return@withContext ExportResult.Failed(FAIL_READ)
        try {
            quiesce(context)
            // checkpoint needs an open database, so it must run before closeDatabase; after both
            // steps the main file alone holds every committed page.
            checkpoint(context)
            // 关库后再拷，拷到的才是完整的库文件
            closeDatabase()
            val db = dbFile(context)
            if (!db.exists() || db.length() == 0L) return@withContext ExportResult.Failed(FAIL_READ)
            val dir = File(context.cacheDir, SNAPSHOT_DIR).apply { if (!exists()) mkdirs() }
            // 先清掉目录里旧的文件，别占空间
            dir.listFiles()?.forEach { it.delete() }
            // The name is the prefix, the date as yyyyMMdd, and .db.
            val file = File(dir, "$FILE_PREFIX${today()}$FILE_SUFFIX")
            db.copyTo(file, overwrite = true)
            AppLog.info(TAG, "导出完成：${humanSize(file.length())}")
            ExportResult.Ok(file, inventory)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            AppLog.warn(TAG, "导出失败：${e.javaClass.simpleName}")
            ExportResult.Failed(FAIL_EXPORT)
        } finally {
            // Reopens the singleton whatever happened, so the app keeps working after both success
            // and failure.
            runCatching { AppDatabase.getInstance(context) }
        }
    }

    /**
     * 导入：校验备份文件 → 停后台 → 关库 → 原库改名为 .bak → 拷入新库 → 开库盘点。
     *
     * 拷入新库之后任一步失败，都用 .bak 还原原库。
     */
    suspend fun import(context: Context, uri: Uri): ImportResult = withContext(Dispatchers.IO) {
        if (feedRunning(context)) return@withContext ImportResult.Failed(FAIL_FEED_RUNNING)
        // A null stage result, when the resolver gives no stream or the file is empty, and a
        // thrown exception both end as FAIL_READ_FILE.
        val incoming = runCatching { stageFrom(context, uri) }.getOrNull()
            ?: return@withContext ImportResult.Failed(FAIL_READ_FILE)
        try {
            // Example: header bytes 00 00 00 0A give 10, which is accepted; 11 is rejected as too
            // new; 0 means user_version was never set and is rejected as not a backup.
            val version = readUserVersion(incoming)
            if (version == null || version < 1) return@withContext ImportResult.Failed(FAIL_NOT_DB)
            if (version > CURRENT_DB_VERSION) return@withContext ImportResult.Failed(FAIL_TOO_NEW)
            quiesce(context)
            // 关库前先 checkpoint，把 WAL 里的数据写回原库文件
            checkpoint(context)
            closeDatabase()
            val db = dbFile(context)
            val bak = File(db.parentFile, "$DB_NAME.bak")
            // The marker is written before the rename, so a crash at any point after this leaves
            // it behind for recoverIfInterrupted.
            markerFile(context).writeText(System.currentTimeMillis().toString())
            if (db.exists()) {
                bak.delete()
                // If the rename fails, the original file is still in place and untouched; only the
                // marker needs removing before returning.
                if (!db.renameTo(bak)) {
                    markerFile(context).delete()
                    return@withContext ImportResult.Failed(FAIL_BUSY)
                }
            }
            // Stale -wal and -shm files from the original database must not be paired with the
            // copied file.
            clearSidecars(context)
            try {
                incoming.copyTo(db, overwrite = true)
                // Strict counting opens the new file through the singleton; a corrupt or
                // incompatible file throws here and is sent to rollback.
                val inventory = inventory(context, strict = true)
                clearScaffolding(context)
                // The backup is dropped only after the new database has been opened and counted.
                bak.delete()
                markerFile(context).delete()
                AppLog.info(
                    TAG,
                    "导入完成：对话 ${inventory.chats}、知识 ${inventory.documents}、记忆 ${inventory.memories}"
                )
                ImportResult.Ok(inventory)
            } catch (e: CancellationException) {
                // 被取消也要先还原原库
                rollback(context, db, bak)
                throw e
            } catch (e: Exception) {
                AppLog.warn(TAG, "导入失败，正在还原：${e.javaClass.simpleName}")
                rollback(context, db, bak)
                ImportResult.Failed(FAIL_BROKEN)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            AppLog.warn(TAG, "导入出错：${e.javaClass.simpleName}")
            ImportResult.Failed(FAIL_IMPORT)
        } finally {
            // 暂存的导入文件无论成败都删掉，并重新打开数据库
            incoming.delete()
            runCatching { AppDatabase.getInstance(context) }
        }
    }

    /** 导入失败时删掉新库，把 .bak 放回原库位置 */
    private fun rollback(context: Context, db: File, bak: File) {
        runCatching {
            closeDatabase()
            clearSidecars(context)
            db.delete()
            // When there was no original database there is no .bak to restore, so the else branch
            // just clears the marker.
            if (bak.exists() && !bak.renameTo(db)) {
                // 标记保留，下次开机由 recoverIfInterrupted 再试
                AppLog.warn(TAG, "回滚时改名不成，碑留着待下次开机重试——备份仍在 $bak")
            } else {
                markerFile(context).delete()
            }
        }.onFailure {
            AppLog.warn(TAG, "回滚出错：${it.javaClass.simpleName}——备份仍在 $bak")
        }
        runCatching { AppDatabase.getInstance(context) }
    }

    /** 关闭并清掉数据库单例 */
    private fun closeDatabase() {
        runCatching { AppDatabase.closeAndClear() }
    }

    /** 删除库文件旁的 -wal / -shm / -journal */
    private fun clearSidecars(context: Context) {
        val base = dbFile(context).absolutePath
        for (suffix in arrayOf("-wal", "-shm", "-journal")) {
            // Each delete is wrapped on its own, so one failure does not stop the other suffixes
            // from being removed.
            runCatching { File("$base$suffix").delete() }
        }
    }

    /** 把 WAL 写回主库文件（FULL）；出错忽略 */
    private fun checkpoint(context: Context) {
        runCatching {
            AppDatabase.getInstance(context).openHelper.writableDatabase
                .query("PRAGMA wal_checkpoint(FULL)").use { it.moveToFirst() }
        }
    }

    /** 先把选中的文件拷进本地缓存再校验 */
    @Throws(IOException::class)
    private fun stageFrom(context: Context, uri: Uri): File? {
        val dir = File(context.cacheDir, SNAPSHOT_DIR).apply { if (!exists()) mkdirs() }
        val staged = File(dir, "incoming.db")
        // Removes any file left by an earlier import, so the length check below reflects only this
        // copy.
        staged.delete()
        context.contentResolver.openInputStream(uri)?.use { input ->
            staged.outputStream().use { out -> input.copyTo(out) }
        } ?: return null
        return staged.takeIf { it.exists() && it.length() > 0L }
    }

    /** SQLite 文件头第 60 字节起就是 user_version，无需开库验证 */
    private fun readUserVersion(file: File): Int? {
        return runCatching {
            file.inputStream().use { input ->
                val header = ByteArray(64)
                // A file shorter than 64 bytes, or a read that returns fewer bytes, gives null and
                // is treated as not a backup.
                if (input.read(header) < header.size) return@use null
                val magic = String(header, 0, 16, Charsets.US_ASCII)
                if (!magic.startsWith("SQLite format 3")) return@use null
                val hi = header[60].toInt() and 0xFF
                val bhi = header[61].toInt() and 0xFF
                val blo = header[62].toInt() and 0xFF
                val lo = header[63].toInt() and 0xFF
                (hi shl 24) or (bhi shl 16) or (blo shl 8) or lo
            }
        }.getOrNull()
    }

    /**
     * 开机扫尾：标记文件还在，说明上次导入没走完。
     * 有 .bak 就删掉半截新库，把 .bak 放回原库位置；没有 .bak 只删标记。
     */
    fun recoverIfInterrupted(context: Context) {
        val marker = markerFile(context)
        if (!marker.exists()) return
        val db = dbFile(context)
        val bak = File(db.parentFile, "$DB_NAME.bak")
        // With no .bak, the run stopped before the rename or there was no original database, so
        // the current file is left as it is.
        if (!bak.exists()) {
            AppLog.info(TAG, "上次导入死在改名之前，原库未受影响")
            marker.delete()
            return
        }
        AppLog.error(TAG, "上次导入没走完，正在还原原有资料")
        runCatching {
            // 先删掉半截新库和它的 sidecar，再把 .bak 改回原名
            db.delete()
            clearSidecars(context)
            // The marker is deleted only after a successful rename, so a failed rename is tried
            // again on the next start.
            if (bak.renameTo(db)) {
                AppLog.info(TAG, "原有资料已还原")
                marker.delete()
            } else {
                AppLog.warn(TAG, "还原失败：备份文件改名不成——备份仍在 $bak")
            }
        }.onFailure { AppLog.warn(TAG, "还原过程出错：${it.javaClass.simpleName}") }
    }
}
