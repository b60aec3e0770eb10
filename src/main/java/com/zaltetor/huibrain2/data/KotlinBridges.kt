package com.zaltetor.huibrain2.data

import android.content.Context
import android.net.Uri
import java.io.File
import androidx.work.ListenableWorker
import unnamed.ModelClient
import com.zaltetor.huibrain2.data.readDocumentForModel as readWholeDocument
import com.zaltetor.huibrain2.data.retryCatalog as retryCatalogOnce

/** What a tool call made during cataloguing returns to the model. */
typealias ToolCallResult = String

// The Java file facades of this package (JobResultsKt, RepositoryBridgesKt) as Kotlin callers
// use them, and the bodies of two KnowledgeRepository members that live in extension files.

/** The WorkManager result for a job result. */
fun JobResult.toWorkResult(): ListenableWorker.Result = JobResultsKt.toWorkResult(this)

@JvmName("toWorkResultOf")
fun toWorkResult(result: JobResult): ListenableWorker.Result = JobResultsKt.toWorkResult(result)

/** A KnowledgeRepository on the app's database whose catalog retries go to KnowledgeCatalogWorker. */
fun KnowledgeRepository(context: Context, modelGateway: ModelClient): KnowledgeRepository =
    RepositoryBridgesKt.KnowledgeRepository(context, modelGateway)

internal suspend fun readDocumentForModelBlock(repository: KnowledgeRepository, docId: String): String? =
    repository.readWholeDocument(docId)

internal suspend fun retryCatalogBlock(document: KnowledgeDocument, repository: KnowledgeRepository): Boolean =
    repository.retryCatalogOnce(document)

// FeedStaging on the app's files directory, for Kotlin callers that hold FeedStaging.INSTANCE
// (e.g. `import com.zaltetor.huibrain2.data.FeedStaging.INSTANCE as FeedStaging`).

fun FeedStaging.clear(context: Context, taskId: String) = FeedStagingBridgeKt.clear(this, context, taskId)

fun FeedStaging.files(context: Context, taskId: String): List<File> = FeedStagingBridgeKt.files(this, context, taskId)

fun FeedStaging.sweep(context: Context, keepIds: Set<String>) = FeedStagingBridgeKt.sweep(this, context, keepIds)

fun FeedStaging.stageText(context: Context, taskId: String, text: String, sourceName: String): Boolean =
    FeedStagingBridgeKt.stageText(this, context, taskId, text, sourceName)

fun FeedStaging.stage(context: Context, taskId: String, uris: List<Uri>, names: List<String>): Int =
    FeedStagingBridgeKt.stage(this, context, taskId, uris, names)

/** The names of the files staged for the task, in staging order. */
fun FeedStaging.listStaged(context: Context, taskId: String): List<String> = files(context, taskId).map { it.name }
