package unnamed

import kotlin.coroutines.Continuation

/** A conversation job launched on the controller's scope; kind 2 generates a turn's reply again. */
class ConversationTask(
    @JvmField val controller: ConversationController,
    @JvmField val turnId: String,
    @JvmField val message: String,
    completion: Continuation<*>?,
    @JvmField val kind: Byte,
) : ScopedBlock() {
    override suspend fun runBlock() {
        controller.resend(turnId, message)
    }
}
