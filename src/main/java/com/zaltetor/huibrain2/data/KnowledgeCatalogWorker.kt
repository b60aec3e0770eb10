/*
 * Wraps the catalog catch-up pass in a WorkManager coroutine worker. Each doWork builds a fresh
 * KnowledgeRepository with a default model gateway and converts the job's result into a worker
 * Result. The companion's enqueue schedules one one-time run under a fixed unique name, limited to
 * a connected network.
 */
package com.zaltetor.huibrain2.data

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import unnamed.ModelGatewayImpl
import unnamed.createDefault

/**
 * 目录补吐后台追账：在联网条件下运行 [KnowledgeCatalogJob]，
 * 逐份重试待补目录的文档（`KnowledgeRepository.retryCatalog`）。
 */
class KnowledgeCatalogWorker(
    context: Context,
    params: WorkerParameters,
) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result {
        val repository = KnowledgeRepository(
            context = applicationContext,
            modelGateway = ModelGatewayImpl.createDefault(applicationContext),
        )
        return KnowledgeCatalogJob.runOnce(repository).toWorkResult()
    }

    companion object {
        /**
         * This is the unique name passed to enqueueUniqueWork. With KEEP, calling enqueue while a
         * run under this name is still pending or running leaves that run in place and drops the
         * new request.
         */
        const val WORK_NAME = "huibrain2_knowledge_catalog_retry"

        /** 目录补吐需要在线环境：入队后由系统在联网时拉起；已有同名任务时保留旧任务。 */
        fun enqueue(context: Context) {
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()
            val request = OneTimeWorkRequestBuilder<KnowledgeCatalogWorker>()
                .setConstraints(constraints)
                .build()
            WorkManager.getInstance(context).enqueueUniqueWork(
                WORK_NAME,
                ExistingWorkPolicy.KEEP,
                request,
            )
        }
    }
}
