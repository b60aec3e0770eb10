/*
 * Runs one catch-up pass over documents still waiting for a catalog. It fetches the pending list,
 * then calls retryCatalog on each document in order and counts successes against those still
 * pending. Cancellation is rethrown from both try blocks instead of being logged.
 */
package com.zaltetor.huibrain2.data

import java.util.concurrent.CancellationException
import unnamed.Log2

/**
 * 目录补吐的任务体：逐份重试待补目录的文档，返回 JobResult。
 */
object KnowledgeCatalogJob {

    private const val TAG = "KnowledgeCatalogWorker"

    /**
     * 跑一轮追账：取待补目录清单，逐份调用 retryCatalog。
     * 取清单失败返回 RETRY；单份异常只记日志并计入仍待补；取消异常照常向上抛。
     */
    suspend fun runOnce(repository: KnowledgeRepository): JobResult {
        val pending = try {
            repository.getPendingCatalogDocuments()
        } catch (e: CancellationException) {
            // 取消异常必须继续向上抛，不能被视为普通错误吞掉。
            throw e
        } catch (e: Exception) {
            Log2.error(TAG, "取残卡清单失败：${e.javaClass.simpleName}")
            return JobResult.RETRY
        }
        // An empty list and a finished pass both return SUCCESS, even when every document stays
        // pending; only a failure to fetch the list returns RETRY.
        if (pending.isEmpty()) return JobResult.SUCCESS

        Log2.info(TAG, "开始追账：待补目录 ${pending.size} 份")
        var done = 0
        var stillPending = 0
        for (doc in pending) {
            // 单份异常隔离：某篇出错不影响后续，只记异常类名，计入仍待补。
            val ok = try {
                repository.retryCatalog(doc)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Log2.error(TAG, "追账单份异常：${e.javaClass.simpleName}（docId=${doc.docId}）")
                false
            }
            if (ok) done += 1 else stillPending += 1
        }
        Log2.info(TAG, "追账结束：补完 $done 份，仍待补 $stillPending 份")
        return JobResult.SUCCESS
    }
}
