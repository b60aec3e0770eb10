package unnamed

import kotlin.coroutines.Continuation

/** Starts the conversation controller once the tools are registered (launched by the view model). */
class ControllerStartTask(@JvmField val controller: ConversationController, completion: Continuation<*>?) : ScopedBlock() {
    override suspend fun runBlock() {
        controller.start()
    }
}
