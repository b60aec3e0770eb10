/*
 * Runs one digest backfill pass as a WorkManager job. doWork opens the shared database and a
 * default model gateway, hands both to ChatDigestJob.runOnce, and turns the counters it returns
 * into the work Result through toWorkResult. enqueue schedules the job under a single fixed name
 * and only lets it start while a network connection is present.
 */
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
 * Background job that backfills digests of stored chat events via [ChatDigestJob].
 */
class ChatDigestWorker(
    context: Context,
    parameters: WorkerParameters
) : CoroutineWorker(context, parameters) {

    override suspend fun doWork(): Result {
        val db = AppDatabase.getInstance(applicationContext)
        val gateway = ModelGatewayImpl.createDefault(applicationContext)
        val counters = ChatDigestJob.runOnce(db, gateway)
        return toWorkResult(counters)
    }

    companion object {
        /**
         * Fixed unique-work key, so every call to enqueue competes for the same slot and a second
         * request under this name is dropped while one is pending.
         */
        const val WORK_NAME = "huibrain2_chat_digest_backfill"

        /** Enqueues the backfill as unique work; a run that is already pending is kept. */
        fun enqueue(context: Context) {
            val request = OneTimeWorkRequestBuilder<ChatDigestWorker>()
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
