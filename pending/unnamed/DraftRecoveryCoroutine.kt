package unnamed

import com.zaltetor.huibrain2.data.TurnRepository
import java.util.UUID

class DraftRecoveryCoroutine(
    private val viewModel: ChatViewModel4
) {

    suspend fun recover() {
        val chatState = viewModel.chatState
        val turnRepository: TurnRepository = viewModel.turnRepository
        // Does nothing without a recoverable draft, or unless the chat is in ProgressState.
        val draft = turnRepository.findRecoverableDraft() ?: return
        if (chatState.state.value !is ProgressState) return
        // The draft goes into pendingTurns before the paused event is emitted.
        viewModel.pendingTurns[draft.turnId] = draft.content
        chatState.update(
            PausedEvent(
                messageId = UUID.randomUUID().toString(),
                turnId = draft.turnId,
                content = draft.content
            )
        )
    }
}
