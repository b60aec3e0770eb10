/*
 * Turns WorkManager status lists for knowledge uploads into feed messages on a ChatViewModel. Each
 * finished task is handled once, and its result text and kind go into the success or failure
 * lists, with any missing page numbers grouped by kind. When no task is left unfinished, the batch
 * becomes one summary posted to progressState and errorState, the batch state is reset and
 * finished work is pruned. While tasks remain, the banner shows queue progress.
 */
package unnamed

import androidx.lifecycle.viewModelScope
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.zaltetor.huibrain2.data.FeedTexts
import kotlinx.coroutines.launch

class UploadStatusObserver(private val viewModel: ChatViewModel) : ObserverDispatch {

    override fun onChanged(value: Any) {
        viewModel.run {
            // The observed value is cast unchecked, and an empty list changes nothing, not even
            // pruning.
            val tasks = value as List<WorkInfo>
            if (tasks.isEmpty()) return@run

            tasks.filter { it.state.isFinished }.forEach { task ->

                val params = task.outputData
                // Finished tasks appear again in every later emission, so a task is handled only
                // when selectedIds.add returns true for its id.
                if (selectedIds.add(task.id)) {
                    when (task.state) {
                        WorkInfo.State.SUCCEEDED -> {
                            // A suspended success adds nothing and does not count toward the
                            // batch.
                            if (params.keyValueMap["outSuspended"] as? Boolean == true) {
                                // outSuspended 为 true 的任务直接跳过，不落库。
                                return@forEach
                            }
                            val outResult = params.getString("outResult")
                            val kind = params.getString("outKind") ?: ""
                            // outFailed 为 true 时只走失败反馈。
                            if (params.keyValueMap["outFailed"] as? Boolean == true) {
                                // 用任务给的失败文案，缺省才用本地兜底。
                                pendingUploads.add(
                                    outResult
                                        ?: "对不起！这份资料没能存进知识库，请稍后再试一次。"
                                )
                                history.add(kind)
                                // loadingFlag records that the batch had at least one failure,
                                // which selects the error state and the mixed summary text below.
                                loadingFlag = true
                            } else {
                                // 成功反馈：任务给的文案优先；缺省才用本地兜底。
                                pendingUploads.add(
                                    outResult
                                        ?: "资料已经收好了。目录正在整理，稍后就能查到。"
                                )
                                attachments.add(kind)
                                // outMissing 为逗号分隔的页号，按 kind 汇入 cacheMap。
                                val missing = params.getString("outMissing") ?: ""
                                // Entries that are not base-10 integers are dropped, so "3, 5,x"
                                // gives [3, 5] and an empty outMissing gives no pages.
                                val pages = missing.split(",").mapNotNull {
                                    it.trim().toIntOrNull(10)
                                }
                                if (pages.isNotEmpty()) {
                                    cacheMap.getOrPut(kind) { mutableListOf() }.addAll(pages)
                                }
                            }
                        }
                        // A failed task is reported the same way as an outFailed success, using
                        // its outResult text or the same fallback.
                        WorkInfo.State.FAILED -> {
                            val msg =
                                params.getString("outResult")
                                    ?: "对不起！这份资料没能存进知识库，请稍后再试一次。"
                            pendingUploads.add(msg)
                            history.add(params.getString("outKind") ?: "")
                            loadingFlag = true
                        }
                        else -> { }
                    }
                }
            }

            val unfinishedTaskList = tasks.filter { !it.state.isFinished }
            if (unfinishedTaskList.isEmpty()) {
                // If nothing was collected, for example when every task was suspended, no message
                // is posted but work is still pruned.
                if (pendingUploads.isNotEmpty()) {
                    val summaryParts = attachments.groupingBy { it }.eachCount()
                    val lossParts = history.groupingBy { it }.eachCount()
                    // 缺页号非空才算真有缺页。
                    val hasMissing = cacheMap.values.any { it.isNotEmpty() }
                    // Successes and failures are counted together, so this is true only when the
                    // batch holds two or more reported tasks.
                    val hasSuccess = attachments.size + history.size > 1

                    // Branch order matters: having no success outranks any failure, and a single
                    // success with missing pages falls to the page-list case, so outMissing "4,2"
                    // lists pages 2 and 4.
                    val message = when {
                        attachments.isEmpty() -> "对不起！您此次投喂未能成功，请稍后再试。"
                        loadingFlag -> "本批资料已识别完毕并成功落库，其中包含{组成}，其中{失败}未能投喂成功。请及时将所缺内容进行整理并前往聊天界面直接向小慧反映，她会给您妥善处理。"
                            .replace("{组成}", FeedTexts.composition(summaryParts, cacheMap))
                            .replace("{失败}", FeedTexts.composition(lossParts))
                        hasSuccess && hasMissing -> "本批资料已识别完毕并成功落库，其中包含{组成}。请及时将所缺内容进行整理并前往聊天界面直接向小慧反映，她会给您妥善处理。"
                            .replace("{组成}", FeedTexts.composition(summaryParts, cacheMap))
                        hasSuccess -> "本批资料已识别完毕并成功落库，其中包含{组成}。"
                            .replace("{组成}", FeedTexts.composition(summaryParts))
                        hasMissing -> "本批资料已识别完毕并成功落库，但存在缺页情况，其中{缺页}缺失。请及时将所缺内容进行整理并前往聊天界面直接向小慧反映，她会给您妥善处理。".replace(
                            "{缺页}",
                            formatPageList("页", cacheMap.values.flatten().sorted())
                        )
                        else -> "本批资料已识别完毕并成功落库。"
                    }
                    // Only task-specific texts are kept, so if every failure used the local
                    // fallback, an all-failed batch shows the generic message instead.
                    val plainFailureList = pendingUploads.distinct().filter { it != "对不起！这份资料没能存进知识库，请稍后再试一次。" }
                    val heroResultMessage = if (attachments.isEmpty()) {
                        plainFailureList.takeIf { it.isNotEmpty() }?.joinToString("\n\n")
                            ?: message
                    } else {
                        // When any task succeeded, every collected text follows the summary,
                        // whether it reports a success or a failure.
                        message + "\n\n" + pendingUploads.joinToString("\n\n")
                    }
                    progressState.value =
                        if (loadingFlag) FeedError(heroResultMessage) else FeedSuccess(
                            heroResultMessage
                        )
                    errorState.value = heroResultMessage
                    // The batch state is reset after posting so the next batch starts empty, while
                    // selectedIds keeps its ids so handled tasks stay skipped.
                    pendingUploads.clear()

                    attachments.clear()
                    history.clear()
                    cacheMap.clear()
                    loadingFlag = false
                }
                runCatching { WorkManager.getInstance(getApplication<android.app.Application>()).pruneWork() }
                return@run
            }

            // The list is non-empty here, so this is the count of unfinished tasks minus one; for
            // example, three unfinished tasks give 2.
            val queuePosition = (unfinishedTaskList.lastIndex).takeIf { it >= 0 } ?: 0

            val runningTask = unfinishedTaskList.firstOrNull { it.state == WorkInfo.State.RUNNING }

            if (runningTask != null) {
                val uploadingText = FeedTexts.withQueue(
                    runningTask.progress.getString("progress") ?: "知识上传中……",
                    queuePosition
                )
                progressState.value = BannerText(uploadingText)
            } else {
                viewModelScope.launch { updateFeedStatus(this@run, queuePosition) }
            }
        }
    }
}
