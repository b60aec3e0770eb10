/*
 * Runs one feeding batch from a list of files: images and PDF pages are sent one by one for vision
 * recognition, text files are extracted directly, and the resulting text goes into the knowledge
 * repository. For images and PDFs, each page's result is written to a per-task breakpoint table as
 * soon as it arrives. A rerun with the same task restores finished pages from that table and skips
 * them. Page work runs concurrently under an eight-permit semaphore. A network watchdog runs
 * beside the page jobs and aborts the whole batch after two consecutive offline checks. Everything
 * enters through run, which chooses the image or file path and returns an Outcome.
 */
package com.zaltetor.huibrain2.data

import java.io.File
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import unnamed.DocumentRef
import com.zaltetor.huibrain2.data.FeedStaging.INSTANCE as FeedStaging
import unnamed.DocumentSource
import unnamed.FatalApiError
import unnamed.Log2
import unnamed.ModelClient
import unnamed.NetworkMonitor
import unnamed.PdfOpenResult
import unnamed.QuotaError
import unnamed.SessionExpiredException
import unnamed.extractText
import unnamed.openPdfDocument
import unnamed.renderPdfPage
import unnamed.requestImageAnalysis

/**
 * 投喂各入口"跑一批"的共享流水线：
 * 图片 vOCR、PDF 分页 vOCR、TXT 文本解析、投喂断点落库、断网看门狗。
 */
class FeedPipeline(
    internal val source: DocumentSource,
    internal val refOf: (File) -> DocumentRef,
    internal val network: NetworkMonitor,
    private val gateway: ModelClient,
    private val repository: KnowledgeRepository,
    private val breakpoints: FeedTaskDao? = null,
    private val taskId: String? = null,
    private val watchMs: Long = WATCH_MS
) {
    /** 全批流水线的终态。Failed 带用户可读原因。 */
    sealed class Outcome {
        /**
         * missingPages holds 1-based page or image numbers that produced no text. For multi-file
         * PDF batches, each number counts from the start of its own file.
         */
        data class Succeeded(
            val summary: String,
            val missingPages: List<Int> = emptyList()
        ) : Outcome()

        /**
         * The user-facing reason is one of the fixed messages built in runFiles, runImages or run.
         */
        data class Failed(val reason: String) : Outcome()
    }

    /** 进度上报：公开文案经此呈现。 */
    fun interface ProgressSink {
        /**
         * Called from every concurrent page job, so reports from different pages may interleave.
         */
        suspend fun report(text: String)
    }

    /** 投喂资料的类型。 */
    enum class Kind { IMAGE, PDF, TEXT }

    /** 识别途中连续检测到断网时抛出，整批挂起。 */
    class NoNetworkException : Exception("no network")

    /**
     * 单页/截图 vOCR：走网关 vOCR。账号级、会话过期与永久性错误不吞，原样上抛让整批中止；
     * 网络缺失/取消原样上抛；其它错误记日志后返回 null。
     */
    internal suspend fun callVision(
        bytes: ByteArray,
        separate: Boolean,
        progress: ProgressSink,
        currentPage: () -> Int,
        totalPages: Int
    ): String? = try {
        /**
         * The callback reads currentPage() each time it fires, so the label shows the live
         * completed count rather than the page being sent. For example, if 3 of 10 pages are done,
         * it reads page 3 of 10.
         */
        val result =
            gateway.requestImageAnalysis(listOf(bytes), separate) {
                progress.report(pageLabel(currentPage(), totalPages))
            }
        result.text.takeIf { it.isNotBlank() }
    } catch (cancellation: CancellationException) {
        throw cancellation
    } catch (noNetwork: NoNetworkException) {
        throw noNetwork
    } catch (accountLevel: QuotaError) {
        Log2.error(TAG, "账号级错误，整批中止：${QuotaError::class.java.simpleName} / ${accountLevel.message}")
        throw accountLevel
    } catch (sessionExpired: SessionExpiredException) {
        // 会话过期不在此吞掉，原样上抛
        throw sessionExpired
    } catch (permanent: FatalApiError) {
        Log2.error(TAG, "永久性错误，整批中止：${FatalApiError::class.java.simpleName} / ${permanent.message}")
        throw permanent
    } catch (exception: Exception) {
        Log2.warn(TAG, "视觉识别失败：${exception::class.java.simpleName} / ${exception.message}")
        null
    }

    /**
     * Fills the two placeholders in the template. For example, pageLabel(23, 50) gives the label
     * for page 23 of 50.
     */
    internal fun pageLabel(pages: Int, totalPages: Int): String =
        "正在识别第{N}页，共{M}页".replace("{N}", pages.toString()).replace("{M}", totalPages.toString())

    /** 新任务落库起点：写 totalPages 并初始化页表。 */
    private suspend fun prepareBreakpoint(totalPages: Int) {
        // With no DAO or no task id, breakpoint persistence is off and every save or restore call
        // does nothing.
        val dao = breakpoints ?: return
        val id = taskId ?: return
        // Text-only batches arrive here with 0 pages, so they never create page rows.
        if (totalPages <= 0) return
        dao.updateTotalPages(id, totalPages, System.currentTimeMillis())
        // Creates one row per page, indexed 0 to totalPages-1 with null text. These are the
        // absolute indices that savePage and restoreDonePages use.
        dao.insertPages(List(totalPages) { FeedPage(id, it, null) })
    }

    /** 逐页落库：文字或失败标记（text 为 null 即记为失败）。 */
    internal suspend fun savePage(pageNumber: Int, text: String?) {
        val dao = breakpoints ?: return
        val id = taskId ?: return
        // A null text is stored with the failed flag set. On a rerun, such a page counts as done
        // and is not retried.
        dao.savePage(id, pageNumber, text, text == null, System.currentTimeMillis())
    }

    /**
     * 从断点库恢复已完成的页（有文字或已标记失败的页都算完成）。pageOffset 为绝对页码偏移：
     * 批量文件的页表按文件串联编号，恢复进当前文件的局部数组时需减去文件起始偏移；
     * 单文件/图片流程 pageOffset=0。返回恢复的页数。
     */
    private suspend fun restoreDonePages(
        pageTexts: Array<String?>,
        pageDone: BooleanArray,
        pageOffset: Int = 0
    ): Int {
        val dao = breakpoints ?: return 0
        val id = taskId ?: return 0
        var restored = 0
        // Reads every page of the task, including pages that belong to other files.
        dao.getAllPages(id).forEach { page ->
            val index = page.pageIndex - pageOffset
            // Example: a file starting at offset 20 with 10 pages maps stored index 25 to local 5
            // and skips index 35.
            if (index < 0 || index >= pageTexts.size) return@forEach
            if (page.text != null) {
                pageTexts[index] = page.text
                pageDone[index] = true
                restored++
            } else if (page.failed) {
                pageDone[index] = true
                restored++
            }
        }
        return restored
    }

    /**
     * PDF 分页识别：已完成的页从断点库直接复用，其余页并发识别（Semaphore(8)）并逐页落库；
     * 按页顺序拼装正文，未识别出的页以从 1 起的页码列为缺页。
     */
    private suspend fun recognizePdf(
        file: File,
        totalPages: Int,
        separate: Boolean,
        pageOffset: Int,
        totalPagesForReport: Int,
        progress: ProgressSink
    ): Prepared {
        // pageTexts and pageDone are indexed locally from 0 within this file. Writes to the task
        // table add pageOffset.
        val pageTexts = arrayOfNulls<String>(totalPages)
        val pageDone = BooleanArray(totalPages)
        val completedPages = AtomicInteger(0)
        val pageSemaphore = Semaphore(8)
        // 已完成的页直接复用，不重传
        val reused = restoreDonePages(pageTexts, pageDone, pageOffset)
        completedPages.set(reused)
        // The progress count resumes from the restored total. With offset 20, 3 reused pages and
        // 50 in all, it reports page 23 of 50.
        if (reused > 0) progress.report(pageLabel(pageOffset + reused, totalPagesForReport))
        coroutineScope {
            // A NoNetworkException from the watchdog fails this scope. That cancels the page jobs
            // and propagates out of recognizePdf and run.
            val watchdog = launch { watchNetwork() }
            (0 until totalPages).filterNot { pageDone[it] }.map { pageIndex ->
                async {
                    pageSemaphore.withPermit {
                        val bytes = renderPdfPage(file, pageIndex)
                        // A page that fails to render is treated like a recognition failure and is
                        // stored as failed.
                        val text = if (bytes != null) callVision(bytes, separate, progress, { pageOffset + completedPages.get() }, totalPagesForReport) else null
                        pageTexts[pageIndex] = text
                        savePage(pageOffset + pageIndex, text)
                        // The counter is atomic because several page jobs finish concurrently.
                        // Each finished page moves the label forward by one, whatever its order.
                        val completed = completedPages.incrementAndGet()
                        progress.report(pageLabel(pageOffset + completed, totalPagesForReport))
                    }
                }
            }.forEach { job ->
                job.await()
            }
            // watchNetwork loops until cancelled, and coroutineScope waits for all its children.
            // Without this cancel the scope would never return.
            watchdog.cancel()
        }
        // Converts to 1-based numbers. In a 6-page file where local indices 1 and 4 got no text,
        // this gives [2, 5].
        val missingPages = (0 until totalPages).filter { pageTexts[it] == null }.map { it + 1 }
        // Recognized pages are joined in page order with blank lines between them. Missing pages
        // are simply left out.
        return Prepared(pageTexts.filterNotNull().joinToString("\n\n"), missingPages)
    }

    /** 多文件串行流水线（PDF 或 TXT）。 */
    private suspend fun runFiles(
        files: List<File>,
        isPdf: Boolean,
        separate: Boolean,
        progress: ProgressSink
    ): Outcome {
        // 一次可投喂的 PDF 总页数上限为 100 页
        val pageCounts =
            if (isPdf) withContext(Dispatchers.IO) { files.map { openPdfDocument(it) } } else emptyList()
        // Files that fail to open count as 0 pages. Three PDFs of 40, 40 and 30 pages total 110,
        // so the batch fails before any recognition.
        val totalSelectedPages = pageCounts.sumOf { (it as? PdfOpenResult.Success)?.pageCount ?: 0 }
        if (totalSelectedPages > 100) {
            return Outcome.Failed("对不起，您选择的文档页数已超过单次可投喂数量的最高限额。")
        }
        // 新任务落库起点
        prepareBreakpoint(totalSelectedPages)

        val storedFiles = mutableListOf<File>()
        val failedNames = mutableListOf<String>()
        val missingNotes = mutableListOf<String>()
        val missingPages = mutableListOf<Int>()
        var totalChunks = 0
        var failedChunks = 0
        val duplicates = mutableListOf<String>()
        // The offset advances only for files that opened. This matches how the task's page rows
        // are numbered across the batch.
        var pageOffset = 0
        files.forEachIndexed { index, file ->
            val sourceName = FeedStaging.originalName(file)
            val prepared =
                if (isPdf) {
                    // A file that failed to open, or has no entry in pageCounts, becomes null and
                    // is reported under failedNames.
                    when (val opened = pageCounts.getOrNull(index)) {
                        is PdfOpenResult.Failure, null -> null
                        is PdfOpenResult.Success -> {
                            val recognized =
                                recognizePdf(file, opened.pageCount, separate, pageOffset, totalSelectedPages, progress)
                            pageOffset += opened.pageCount
                            recognized
                        }
                    }
                } else {
                    // Text files skip vision, the watchdog and the breakpoint table.
                    progress.report("知识上传中……")
                    val extracted =
                        try {
                            val ref = refOf(file)
                            withContext(Dispatchers.IO) { extractText(sourceName, source, ref, "text/plain") }
                        } catch (cancellation: CancellationException) {
                            // 协程取消不吞
                            throw cancellation
                        } catch (exception: Exception) {
                            Log2.error(TAG, "投喂解析失败：${exception::class.java.simpleName} / ${exception.message}")
                            null
                        }
                    // An extraction that returns an error, or that threw and was logged, counts as
                    // a failed file.
                    if (extracted != null && extracted.error == null) {
                        Prepared(extracted.text, emptyList())
                    } else {
                        null
                    }
                }
            // A file whose content is blank, for example because every PDF page failed, also
            // counts as failed.
            if (prepared == null || prepared.content.isBlank()) {
                failedNames += sourceName
                return@forEachIndexed
            }
            val result =
                repository.saveKnowledge(
                    prepared.content,
                    type = "document_feed",
                    missingPages = prepared.missingPages,
                    fallbackTitle = sourceName
                )
            // Duplicates are listed separately and add nothing to the stored count or the chunk
            // totals.
            if (result.duplicated) {
                duplicates += sourceName
                return@forEachIndexed
            }
            storedFiles += file
            totalChunks += result.totalChunkCount
            failedChunks += result.failedChunkCount
            if (prepared.missingPages.isNotEmpty()) {
                // These page numbers are file-local, so the combined list can contain the same
                // number from different files.
                missingPages += prepared.missingPages
                missingNotes +=
                    FeedTexts.missingNote(
                        prepared.missingPages,
                        System.currentTimeMillis()
                    )
            }
        }
        // The batch fails only when nothing was stored and nothing was a duplicate. A batch made
        // only of duplicates still succeeds.
        if (storedFiles.isEmpty() && duplicates.isEmpty()) {
            return Outcome.Failed("对不起！这份资料没能存进知识库，请稍后再试一次。")
        }
        // Each missing-page note is appended after its own blank line.
        val summary =
            FeedTexts.buildSummary(
                storedFiles.size,
                totalChunks,
                failedChunks,
                failedNames,
                duplicates
            ) +
                missingNotes.joinToString("") { "\n\n$it" }
        return Outcome.Succeeded(summary, missingPages)
    }

    /** 图片类总流水线：上限检查→断点初始化→逐张并发识别（Semaphore(8)）→按序合并→存入。 */
    private suspend fun runImages(
        stagedFiles: List<File>,
        separate: Boolean,
        progress: ProgressSink
    ): Outcome {
        // This check runs before any breakpoint rows are written, so an oversized batch leaves the
        // task table untouched.
        if (stagedFiles.size > 100) {
            return Outcome.Failed("对不起，您选择的文档页数已超过单次可投喂数量的最高限额。")
        }
        val imageCount = stagedFiles.size
        val pageTexts = arrayOfNulls<String>(imageCount)
        val pageDone = BooleanArray(imageCount)
        val completedPages = AtomicInteger(0)
        val pageSemaphore = Semaphore(8)
        prepareBreakpoint(imageCount)
        // With offset 0, each image's index in the task table equals its position in stagedFiles.
        val reused = restoreDonePages(pageTexts, pageDone)
        completedPages.set(reused)
        if (reused > 0) progress.report(pageLabel(reused, imageCount))
        coroutineScope {
            val watchdog = launch { watchNetwork() }
            (stagedFiles.indices).filterNot { pageDone[it] }.map { pageIndex ->
                async {
                    pageSemaphore.withPermit {
                        val bytes =
                            withContext(Dispatchers.IO) { runCatching { stagedFiles[pageIndex].readBytes() }.getOrNull() }
                        val recognized =
                            if (bytes == null) null
                            else {
                                // The progress label has no offset here, because images are
                                // numbered only within this batch.
                                val text = callVision(bytes, separate, progress, { completedPages.get() }, imageCount)
                                savePage(pageIndex, text)
                                text
                            }
                        pageTexts[pageIndex] = recognized
                        val completed = completedPages.incrementAndGet()
                        progress.report(pageLabel(completed, imageCount))
                    }
                }
            }.forEach { job ->
                job.await()
            }
            watchdog.cancel()
        }
        // Converts to 1-based image numbers; for example, a failure at index 0 is reported as
        // image 1.
        val failed = pageTexts.indices.filter { pageTexts[it] == null }.map { it + 1 }
        val merged = pageTexts.filterNotNull().joinToString("\n\n")
        // If no image produced text, nothing is saved and the batch fails.
        if (merged.isBlank()) {
            return Outcome.Failed("对不起！这份资料没能存进知识库，请稍后再试一次。")
        }
        val result =
            repository.saveKnowledge(
                merged,
                type = "document_feed",
                fallbackTitle = null,
                missingPages = failed
            )
        // A duplicated save does not produce a chunk summary, but any missing-image note is still
        // appended.
        val summary =
            if (result.duplicated) {
                "这段内容之前已经存过了，没有重复存。"
            } else {
                FeedTexts.buildSummary(1, result.totalChunkCount, result.failedChunkCount, emptyList(), emptyList())
            }
        val note =
            if (failed.isEmpty()) {
                ""
            } else {
                "\n\n" + FeedTexts.missingNote(
                    failed,
                    System.currentTimeMillis(),
                    "张"
                )
            }
        // failed is returned even when the save was a duplicate.
        return Outcome.Succeeded(summary + note, failed)
    }

    /**
     * 每隔 watchMs 复核一次网络：连续两次检测到断网 → 抛 NoNetworkException；
     * 期间被取消则协程取消原样上抛。
     */
    internal suspend fun watchNetwork() {
        // Counts consecutive offline readings only.
        var offlineHits = 0
        while (true) {
            delay(watchMs)
            // isOffline runs on the IO dispatcher, so the check does not block the caller's
            // dispatcher.
            val offline = withContext(Dispatchers.IO) { network.isOffline() }
            if (offline) {
                offlineHits++
                if (offlineHits >= 2) {
                    break
                }
            } else {
                // Any single online reading resets the count, so brief drops never stop the batch.
                offlineHits = 0
            }
        }
        Log2.warn(TAG, "识别途中连着看到没网，整批挂起")
        // This exception is not turned into an Outcome. It reaches the caller of run.
        throw NoNetworkException()
    }

    /** 跑一批投喂：按资料类型分派到图片或文件流水线。 */
    suspend fun run(
        files: List<File>,
        kind: Kind,
        separate: Boolean,
        progress: ProgressSink
    ): Outcome {
        // An empty list fails right away, before any limit check or breakpoint write.
        if (files.isEmpty()) {
            return Outcome.Failed("对不起！这份资料没能存进知识库，请稍后再试一次。")
        }
        // The PDF and TEXT paths share runFiles and differ only in the isPdf flag.
        return when (kind) {
            Kind.IMAGE -> runImages(files, separate, progress)
            Kind.PDF -> runFiles(files, isPdf = true, separate, progress)
            Kind.TEXT -> runFiles(files, isPdf = false, separate, progress)
        }
    }

    /**
     * Carries prepared text plus 1-based missing page numbers from either the PDF or text path
     * into the save step.
     */
    data class Prepared(val content: String, val missingPages: List<Int>)

    companion object {
        const val SUSPEND_AFTER_RETRIES = 3
        private const val TAG = "FeedPipeline"
        /**
         * Default value for watchMs. With 5000 ms, the watchdog needs at least two checks about 10
         * seconds in total before it aborts.
         */
        const val WATCH_MS = 5_000L
    }
}
