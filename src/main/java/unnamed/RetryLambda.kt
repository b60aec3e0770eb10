package unnamed

import kotlin.coroutines.Continuation

/** Reports each retry of an attachment's model call as the "retrying" phase of its status line. */
class RetryLambda(private val handler: ChatAttachmentHandler, completion: Continuation<*>?) : suspend () -> Unit {
    override suspend fun invoke() {
        handler.view.onPhase("retrying")
    }
}
