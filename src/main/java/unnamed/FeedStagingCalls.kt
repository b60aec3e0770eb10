package unnamed

import android.app.Application
import com.zaltetor.huibrain2.data.FeedPipeline
import com.zaltetor.huibrain2.data.FeedStaging
import com.zaltetor.huibrain2.data.FeedStagingBridgeKt
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.coroutineScope

// The staging steps of a knowledge feed submission, as the submit coroutines call them.

/**
 * Stages a pasted text for the feed under [taskId] (AttachmentSuspendLambda variant 2); false when
 * nothing non-empty was written.
 */
suspend fun attachmentSuspendLambda(app: Application, taskId: String, text: String): Boolean = coroutineScope {
    val scope = this
    suspendCoroutineUninterceptedOrReturn<Any?> { continuation ->
        AttachmentSuspendLambda(app, taskId, text, null, 2.toByte()).invoke(scope, continuation)
    } as Boolean
}

/** Stages the picked files of a feed of [kind] under [batchId]; returns how many were staged. */
fun runPipeline(
    kind: FeedPipeline.Kind,
    viewModel: ChatViewModel,
    app: Application,
    inputs: List<FeedItem>,
    batchId: String
): Int = FeedStagingBridgeKt.stage(FeedStaging.INSTANCE, app, batchId, inputs.map { it.uri }, inputs.map { it.name })
