/*
 * Restores an unfinished turn as a paused chat: if the repository has a recoverable draft and the
 * chat is idle, the draft's content is stored under its turn id and a paused event with a fresh
 * random id is emitted.
 */
package unnamed

import com.zaltetor.huibrain2.data.TurnRepository
import java.util.UUID

class DraftRecoveryCoroutine(
    private val viewModel: ConversationController
) {

    suspend fun recover() {
        val chatState = viewModel.chatState
        val turnRepository: TurnRepository = viewModel.turnRepository
        // Does nothing without a recoverable draft, or unless the chat is idle.
        val draft = turnRepository.findRecoverableDraft() ?: return
        if (chatState.state.value !is IdleState) return
        viewModel.pendingTurns[draft.turnId] = draft.content
        chatState.update(
            PausedEvent(
                UUID.randomUUID().toString(),
                draft.turnId,
                draft.content
            )
        )
    }
}
