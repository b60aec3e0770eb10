/*
 * A WorkManager job that runs MemoryExtractionJob.runOnce once with the app database and a default
 * ModelGateway. toWorkResult turns its outcome into the worker's Result. enqueue schedules the job
 * as unique one-time work that waits for a connected network.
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
import unnamed.ModelGateway

class MemoryExtractionWorker(
    context: Context,
    params: WorkerParameters
) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result {
        val database = AppDatabase.getInstance(applicationContext)
        // A new gateway is created on every run and is not shared between runs.
        val modelGateway = ModelGateway.createDefault(applicationContext)
        return MemoryExtractionJob.runOnce(database, modelGateway).toWorkResult()
    }

    companion object {
        const val WORK_NAME = "huibrain2_memory_extraction"

        fun enqueue(context: Context) {
            val request = OneTimeWorkRequestBuilder<MemoryExtractionWorker>()
                .setConstraints(
                    Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .build()
                )
                .build()

            // With KEEP, a request is dropped while work under this name is still pending or
            // running, so repeated calls do not stack runs.
            WorkManager.getInstance(context).enqueueUniqueWork(
                WORK_NAME,
                ExistingWorkPolicy.KEEP,
                request
            )
        }
    }
}
