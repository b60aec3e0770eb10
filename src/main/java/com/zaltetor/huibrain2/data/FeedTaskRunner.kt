/*
 * Drives one staged feed task through a FeedPipeline and turns its result or exception into an
 * Outcome, keeping the DAO rows and the staging files in step. run reads the staged files, makes
 * sure a breakpoint row exists, runs the pipeline with progress forwarded to onProgress, and then
 * ends through one of three helpers. succeedWith and failWith delete the task's pages, its task
 * row and its staging files. suspendAndRequeue only marks the row SUSPENDED and calls reschedule,
 * leaving everything in place for a later run with the same taskId.
 */
package com.zaltetor.huibrain2.data

import java.io.File
import java.util.concurrent.CancellationException
import unnamed.NetworkMonitor
import com.zaltetor.huibrain2.data.FeedStaging.INSTANCE as FeedStaging
import unnamed.FatalApiError
import unnamed.Logger
import unnamed.QuotaException
import unnamed.SessionExpiredException

object FeedTaskRunner {
    /** Outcome of one run/resume attempt. */
    sealed interface Outcome {
        /**
         * missingPages is passed through from the pipeline's own Succeeded result unchanged.
         */
        data class Succeeded(val text: String, val missingPages: List<Int>) : Outcome
        data class Failed(val text: String) : Outcome
        /** Task suspended waiting for the network; not finalized. */
        data object Suspended : Outcome
    }

    private const val TAG = "FeedWorker"

    /** Creates the task's breakpoint record if none exists yet. */
    private suspend fun ensureBreakpoint(
        dao: FeedTaskDao,
        taskId: String,
        kind: FeedPipeline.Kind,
        isRetry: Boolean,
    ) {
        // An existing row is left untouched, so a resumed task keeps its stored status and fields;
        // only a first run inserts the row with 0 and RUNNING.
        if (dao.getTask(taskId) == null) {
            dao.insertTask(
                FeedTask(taskId, kind.name, isRetry, 0, "RUNNING")
            )
        }
    }

    /** Parses the comma-separated skipped page numbers into a note appended to the result text. */
    private fun skippedNote(kind: FeedPipeline.Kind, skippedPages: String): String {
        // Blank or non-numeric pieces are dropped, so " 3, x,7" gives [3, 7].
        val pages = skippedPages.split(",").mapNotNull { it.trim().toIntOrNull() }
        // An empty skippedPages splits into a single blank piece, so no note is appended.
        if (pages.isEmpty()) return ""
        return "\n\n" + FeedTexts.stagingSkippedNote(pages, kind == FeedPipeline.Kind.IMAGE)
    }

    private suspend fun succeedWith(
        dao: FeedTaskDao,
        staging: File,
        taskId: String,
        kind: FeedPipeline.Kind,
        skippedPages: String,
        summary: String,
        missingPages: List<Int>,
    ): Outcome {
        // Pages and the task row are deleted before the staging files are cleared, so nothing is
        // left behind for a resume once the task succeeds.
        dao.deletePages(taskId)
        dao.deleteTask(taskId)
        FeedStaging.clear(staging, taskId)
        return Outcome.Succeeded(summary + skippedNote(kind, skippedPages), missingPages)
    }

    private suspend fun failWith(
        dao: FeedTaskDao,
        staging: File,
        taskId: String,
        kind: FeedPipeline.Kind,
        skippedPages: String,
        reason: String,
    ): Outcome {
        // The FAILED status is written first, and then the same row is deleted in the next steps.
        dao.updateStatus(taskId, "FAILED", System.currentTimeMillis())
        dao.deletePages(taskId)
        dao.deleteTask(taskId)
        FeedStaging.clear(staging, taskId)
        return Outcome.Failed(reason + skippedNote(kind, skippedPages))
    }

    /** Suspend the task waiting for network and re-queue a network-bound worker. */
    private suspend fun suspendAndRequeue(
        dao: FeedTaskDao,
        taskId: String,
        reschedule: suspend () -> Unit,
    ): Outcome {
        // No rows or staging files are removed here, so the next run of this taskId finds the same
        // files and keeps its existing breakpoint row.
        dao.updateStatus(taskId, "SUSPENDED", System.currentTimeMillis())
        Logger.w(TAG, "无网，任务挂起等网：$taskId")
        // reschedule runs before Suspended is returned, so the re-queue is already done when the
        // caller sees the outcome.
        reschedule()
        return Outcome.Suspended
    }

    /**
     * Process (or resume) a background feed task end-to-end. Failures map to
     * Failed or Suspended; cancellation is rethrown.
     */
    suspend fun run(
        dao: FeedTaskDao,
        staging: File,
        client: NetworkMonitor,
        taskId: String,
        kind: FeedPipeline.Kind,
        isRetry: Boolean,
        skippedPages: String,
        pipelineFactory: () -> FeedPipeline,
        onProgress: suspend (String) -> Unit,
        /** Called only when suspending. Re-enqueues a network-bound worker. */
        reschedule: suspend () -> Unit,
    ): Outcome {
        val failureReason = "对不起！这份资料没能存进知识库，请稍后再试一次。"
        // This check runs before the pipeline is built and before any breakpoint row is created.
        // With no staged files, the task is torn down and the result carries no skipped-page note.
        val files = FeedStaging.files(staging, taskId)
        if (files.isEmpty()) {
            dao.deletePages(taskId)
            dao.deleteTask(taskId)
            FeedStaging.clear(staging, taskId)
            return Outcome.Failed(failureReason)
        }

        // A new pipeline is built on every call to run, including each resume.
        val pipeline = pipelineFactory()

        ensureBreakpoint(dao, taskId, kind, isRetry)

        return try {
            val outcome = pipeline.run(
                files,
                kind,
                isRetry,
                object : FeedPipeline.ProgressSink {
                    // Each progress message is forwarded unchanged to the caller's onProgress.
                    override suspend fun report(message: String) { onProgress(message) }
                },
            )
            // A pipeline Failed result does not always finish the task: when client.canRetry()
            // returns true, the task is suspended instead.
            when (outcome) {
                is FeedPipeline.Outcome.Succeeded ->
                    succeedWith(dao, staging, taskId, kind, skippedPages, outcome.summary, outcome.missingPages)

                is FeedPipeline.Outcome.Failed ->
                    if (client.canRetry()) {
                        // Failed while offline: wait for the network instead of failing.
                        suspendAndRequeue(dao, taskId, reschedule)
                    } else {
                        failWith(dao, staging, taskId, kind, skippedPages, outcome.reason)
                    }
            }
        } catch (e: FeedPipeline.NoNetworkException) {
            // NoNetworkException is caught ahead of the general Exception handler, so it always
            // leads to a suspend, whatever canRetry returns.
            Logger.w(TAG, "重试到头且确实无网，转挂起")
            suspendAndRequeue(dao, taskId, reschedule)
        } catch (e: CancellationException) {
            // CancellationException is an Exception subclass, so it must be caught before the
            // final handler. Rethrowing it lets coroutine cancellation propagate instead of
            // turning into Failed or Suspended.
            throw e
        } catch (e: QuotaException) {
            Logger.e(TAG, "账号级错误，整批失败：${e.message}")
            // Quota, session and fatal API errors always fail the task. They use the exception
            // message, or the generic reason when the message is null.
            failWith(dao, staging, taskId, kind, skippedPages, e.message ?: failureReason)
        } catch (e: SessionExpiredException) {
            Logger.e(TAG, "未配置密钥，整批失败：${e.message}")
            failWith(dao, staging, taskId, kind, skippedPages, e.message ?: failureReason)
        } catch (e: FatalApiError) {
            Logger.e(TAG, "永久性错误，整批失败：${e.message}")
            failWith(dao, staging, taskId, kind, skippedPages, e.message ?: failureReason)
        } catch (e: Exception) {
            Logger.e(TAG, "投喂任务异常：${e.javaClass.simpleName} / ${e.message}")
            // Any other exception suspends the task when canRetry returns true; otherwise it fails
            // with the generic reason and never exposes the exception message.
            if (!client.canRetry()) {
                failWith(dao, staging, taskId, kind, skippedPages, failureReason)
            } else {
                suspendAndRequeue(dao, taskId, reschedule)
            }
        }
    }
}
