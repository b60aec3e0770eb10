/*
 * Runs one feed pipeline task as a WorkManager job. doWork reads the task id, kind name, thinking
 * flag and skipped-page string from input data and promotes the job to the foreground with a
 * progress notification. It then passes the dao, files dir, storage, a pipeline factory, a
 * progress callback and a resume callback to FeedTaskRunner.run. Every runner outcome is mapped to
 * a success result with output data. Resumption goes through enqueueResume, which adds a
 * network-constrained request under the same unique work name.
 */
package com.zaltetor.huibrain2.data

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.pm.ServiceInfo
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.ForegroundInfo
import androidx.work.ListenableWorker.Result
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.zaltetor.huibrain2.R
import unnamed.AppLog
import unnamed.ModelGateway
import unnamed.PipelineSettings
import unnamed.PipelineStorage
import unnamed.UriRef
import java.util.concurrent.CancellationException

/**
 * 投喂后台任务：在 WorkManager 中运行投喂流水线。开始前先 [setForeground] 进前台通知，
 * 流水线进度同时写入 progress 数据并刷新通知；结果（成功、失败或挂起）写入输出数据。
 */
class FeedWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {

    /**
     * Set after the first failed notification update, so later failures in the progress callback
     * of this worker instance are not logged again.
     */
    private var foregroundFailedLogged = false

    override suspend fun doWork(): Result {
        val taskId = inputData.getString(KEY_TASK_ID) ?: return Result.failure()
        // runAttemptCount is above zero when WorkManager reruns this same request; here it only
        // drives the log line below.
        val resumes = runAttemptCount > 0
        // 诊断：记录本次是否为重排后的再次执行。
        if (resumes) AppLog.info(TAG, "投喂任务被重排（第 $runAttemptCount 次），接着跑")
        val kindName = inputData.getString(KEY_KIND) ?: return Result.failure()
        val thinking = inputData.getBoolean(KEY_THINKING, false)
        // valueOf throws for an unknown name; runCatching turns that into null, so a bad kind ends
        // the work with failure and no output data.
        val kind = runCatching { FeedPipeline.Kind.valueOf(kindName) }.getOrNull() ?: return Result.failure()

        // 诊断 FEED_FG_00：探测通知环境（总开关 + 渠道），这俩能让通知根本看不出来。
        logNotificationEnvironment()

        // 进前台通知先报「知识上传中……」；失败只记日志，不影响后续。
        try {
            AppLog.info(TAG, "FEED_FG_01 准备构造 ForegroundInfo")
            val fg = foregroundInfo("知识上传中……")
            AppLog.info(TAG, "FEED_FG_02 ForegroundInfo 构造完成")
            AppLog.info(TAG, "FEED_FG_03 准备调用 setForeground")
            setForeground(fg)
            AppLog.info(TAG, "FEED_FG_04 setForeground 返回，前台化成功")
        } catch (ce: CancellationException) {
            // Cancellation is rethrown so a stopped worker still unwinds; only other throwables
            // from building the notification or setForeground are swallowed.
            throw ce
        } catch (t: Throwable) {
            // 诊断 FEED_FG_ERR：堆栈只留前 12 行。
            val trace = t.stackTraceToString()
                .lineSequence()
                .take(12)
                .joinToString("\n")
            AppLog.error(TAG, "FEED_FG_ERR ${t.javaClass.name} / ${t.message}\n$trace")
            // 不改结果；慢活照常继续。
        }

        // The same dao instance goes to both the runner and every pipeline the factory builds.
        val dao = AppDatabase.getInstance(applicationContext).feedTaskDao()
        val outcome = FeedTaskRunner.run(
            dao,
            applicationContext.filesDir,
            PipelineStorage.getInstance(applicationContext),
            taskId,
            kind,
            thinking,
            inputData.getString(KEY_SKIPPED).orEmpty(),
            // 流水线工厂：网关只建一次，同时交给流水线与知识库。
            {
                val gateway = ModelGateway.createDefault(applicationContext)
                // Each call of this factory builds a fresh gateway and pipeline bound to this
                // taskId.
                FeedPipeline(
                    PipelineSettings.getInstance(applicationContext),
                    { file -> UriRef(Uri.fromFile(file)) },
                    PipelineStorage.getInstance(applicationContext),
                    gateway,
                    KnowledgeRepository(applicationContext, gateway),
                    dao,
                    taskId,
                )
            },
            { text ->
                // 进度文本写入 progress 数据，并刷新前台通知。
                setProgress(workDataOf(KEY_PROGRESS to text))
                try {
                    // Every update reuses NOTIFICATION_ID, so the notification text is replaced in
                    // place, and setOnlyAlertOnce keeps the updates silent.
                    setForeground(foregroundInfo(text))
                } catch (ce: CancellationException) {
                    // Same rule as the first setForeground: cancellation propagates, while any
                    // other failure leaves the progress data already written.
                    throw ce
                } catch (t: Throwable) {
                    // 通知更新失败只记一次日志，避免刷屏。
                    if (!foregroundFailedLogged) {
                        foregroundFailedLogged = true
                        AppLog.error(TAG, "更新通知失败：${t.javaClass.name} / ${t.message}")
                    }
                }
            },
            {
                // The resume request carries the original kind name and skipped string from this
                // work's input, not anything the pipeline learned since. With APPEND_OR_REPLACE it
                // is chained after the running work under WORK_NAME.
                enqueueResume(applicationContext, taskId, kindName, thinking, inputData.getString(KEY_SKIPPED) ?: "")
            },
        )

        // Output shapes differ by outcome. Succeeded carries text, kind and missing pages, for
        // example [3, 7] becomes "3,7" and an empty list becomes "". Failed carries text, the
        // failed flag and kind. Suspended carries only the suspended flag.
        return when (outcome) {
            is FeedTaskRunner.Outcome.Succeeded -> Result.success(workDataOf(
                KEY_OUT_RESULT to outcome.text,
                KEY_OUT_KIND to kindName,
                KEY_OUT_MISSING to outcome.missingPages.joinToString(","),
            ))

            // 失败也 success（带结果文本），不触发重试。
            is FeedTaskRunner.Outcome.Failed -> Result.success(workDataOf(
                KEY_OUT_RESULT to outcome.text,
                KEY_OUT_FAILED to true,
                KEY_OUT_KIND to kindName,
            ))

            // 挂起：本 Work 以 outSuspended 标记结束。
            FeedTaskRunner.Outcome.Suspended -> Result.success(workDataOf(KEY_OUT_SUSPENDED to true))
        }
    }

    private fun ensureChannel() {
        // Notification channels exist only from API 26, so older devices need nothing here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        val nm = applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // An existing channel is left alone, and the log reports that it was found.
        if (nm.getNotificationChannel(CHANNEL_ID) != null) {
            AppLog.info(TAG, "通知渠道已存在")
            return
        }
        AppLog.info(TAG, "新建通知渠道 $CHANNEL_ID")
        // IMPORTANCE_LOW：常驻通知，不出声但保留在通知栏。
        nm.createNotificationChannel(
            NotificationChannel(CHANNEL_ID, "投喂进程", NotificationManager.IMPORTANCE_LOW),
        )
    }

    private fun foregroundInfo(text: String): ForegroundInfo {
        // The channel is ensured on every call because on API 26 and later a notification needs
        // its channel to exist to be shown.
        ensureChannel()
        val notification = NotificationCompat.Builder(applicationContext, CHANNEL_ID)
            .setContentTitle("投喂进程")
            .setContentText(text)
            .setSmallIcon(R.drawable.ic_doc)
            .setOngoing(true)
            .setOnlyAlertOnce(true)
            .build()
        // API 29 起声明前台服务类型为 dataSync。
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // The three-argument form with a service type is used only from API 29, where
            // FOREGROUND_SERVICE_TYPE_DATA_SYNC exists.
            ForegroundInfo(
                NOTIFICATION_ID,
                notification,
                ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC,
            )
        } else {
            ForegroundInfo(NOTIFICATION_ID, notification)
        }
    }

    /**
     * 诊断：探测 App 通知总开关 + 渠道实际状态。总开关为 false 表示整个 App 的通知被禁，
     * 前台通知也不会出；渠道存在但被降为 IMPORTANCE_NONE 同样看不见。
     */
    private fun logNotificationEnvironment() {
        // The whole probe sits in one try because it is diagnostic only; any failure becomes a
        // warning and doWork carries on.
        try {
            val enabled = NotificationManagerCompat.from(applicationContext).areNotificationsEnabled()
            val nm = applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // getNotificationChannel exists only from API 26, so older devices always report the
            // channel as not created.
            val ch = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                nm.getNotificationChannel(CHANNEL_ID)
            } else {
                null
            }
            val chInfo = if (ch == null) "尚未创建" else "已存在 实际importance=${ch.importance}"
            AppLog.info(TAG, "FEED_FG_00 通知总开关=$enabled 渠道=$chInfo")
        } catch (t: Throwable) {
            AppLog.warn(TAG, "FEED_FG_00 环境探测失败：${t.javaClass.name}")
        }
    }

    /**
     * All enqueue paths share WORK_NAME, so feed requests form one unique-work chain rather than
     * running side by side.
     */
    companion object {
        /** 唯一工作名：投喂任务都排在这一个名下。 */
        const val WORK_NAME = "huibrain2_knowledge_feed"
        const val KEY_TASK_ID = "taskId"
        const val KEY_KIND = "kind"
        const val KEY_THINKING = "enableThinking"
        const val KEY_SKIPPED = "skipped"
        const val KEY_PROGRESS = "progress"
        /** 产出键：结果文本。 */
        const val KEY_OUT_RESULT = "outResult"
        /** 产出键：失败标记。 */
        const val KEY_OUT_FAILED = "outFailed"
        /** 产出键：任务种类名。 */
        const val KEY_OUT_KIND = "outKind"
        /** 产出键：缺失页码（逗号分隔，可为空串）。 */
        const val KEY_OUT_MISSING = "outMissing"
        /** 产出键：挂起标记。 */
        const val KEY_OUT_SUSPENDED = "outSuspended"

        /**
         * 投一次投喂：以唯一工作名入队，策略 APPEND_OR_REPLACE。
         */
        fun enqueue(
            context: Context,
            taskId: String,
            kind: FeedPipeline.Kind,
            enableThinking: Boolean,
            skipped: List<Int> = emptyList(),
        ) {
            // The skipped list is joined into a comma string, so [2, 5] becomes "2,5" and an empty
            // list becomes "". No constraints are set here, unlike the resume path.
            val request = OneTimeWorkRequestBuilder<FeedWorker>()
                .setInputData(
                    workDataOf(
                        KEY_TASK_ID to taskId,
                        KEY_KIND to kind.name,
                        KEY_THINKING to enableThinking,
                        KEY_SKIPPED to skipped.joinToString(","),
                    ),
                )
                .build()
            // APPEND_OR_REPLACE appends after unfinished work of the same name and replaces a
            // chain that has already failed or been cancelled, so one failed task does not block
            // later ones.
            WorkManager.getInstance(context).enqueueUniqueWork(WORK_NAME, ExistingWorkPolicy.APPEND_OR_REPLACE, request)
        }

        /**
         * 挂起后入队续跑的 Work：要求联网，策略 APPEND_OR_REPLACE。
         */
        fun enqueueResume(
            context: Context,
            taskId: String,
            kind: String,
            enableThinking: Boolean,
            skipped: String,
        ) {
            // kind and skipped arrive already in their stored string forms, so they are copied to
            // the input unchanged.
            val request = OneTimeWorkRequestBuilder<FeedWorker>()
                .setInputData(
                    workDataOf(
                        KEY_TASK_ID to taskId,
                        KEY_KIND to kind,
                        KEY_THINKING to enableThinking,
                        KEY_SKIPPED to skipped,
                    ),
                )
                .setConstraints(
                    Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build(),
                )
                .build()
            // The CONNECTED constraint holds the resumed run until a network is available.
            WorkManager.getInstance(context)
                .enqueueUniqueWork(WORK_NAME, ExistingWorkPolicy.APPEND_OR_REPLACE, request)
        }

        private const val TAG = "FeedWorker"
        private const val CHANNEL_ID = "huibrain2_feed_progress"
        /**
         * One fixed id for every notification this worker posts, so all updates replace the same
         * entry.
         */
        private const val NOTIFICATION_ID = 2001
    }
}
