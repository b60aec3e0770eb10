package com.zaltetor.huibrain2.data

import android.content.Context
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import unnamed.ModelGatewayImpl
import unnamed.createDefault

/**
 * Background job that backfills the vectors (and empty FTS texts) of stored chat events via
 * [ChatVectorJob].
 */
class ChatVectorWorker(
    context: Context,
    parameters: WorkerParameters
) : CoroutineWorker(context, parameters) {

    /** Database and gateway are obtained fresh on each run; one pass of ChatVectorJob decides. */
    override suspend fun doWork(): Result {
        val db = AppDatabase.getInstance(applicationContext)
        val gateway = ModelGatewayImpl.createDefault(applicationContext)
        return toWorkResult(ChatVectorJob.runOnce(db, gateway))
    }

    companion object {
        /** Key for unique work. */
        const val WORK_NAME = "huibrain2_chat_vector_backfill"

        /** Enqueues the backfill as unique work once a network is available; a pending run is kept. */
        fun enqueue(context: Context) {
            val request = OneTimeWorkRequestBuilder<ChatVectorWorker>()
                .setConstraints(
                    Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .build(),
                )
                .build()
            WorkManager.getInstance(context).enqueueUniqueWork(
                WORK_NAME,
                ExistingWorkPolicy.KEEP,
                request,
            )
        }
    }
}
