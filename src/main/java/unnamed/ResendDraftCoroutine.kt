/*
 * Resends a paused draft turn as a suspend block run in a CoroutineScope; invoke delegates to
 * resend and returns Unit. If the text was edited, resend first stores the edit and stops,
 * reposting the paused state, if that is rejected or fails. It then records the resend time, where
 * a failure is only logged, resets the reply state, posts a ReplyState and starts reply
 * generation. The controller's isSending flag is cleared on the rejection, cancellation and
 * success paths.
 */
package unnamed

import com.zaltetor.huibrain2.data.TurnRepository
import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

class ResendDraftCoroutine(
    private val newText: String?,
    private val draft: PausedEvent,
    private val viewModel: ConversationController,
    private val conversationId: String,
) : suspend (CoroutineScope) -> Any? {
    /** As started by the paused message's resend: a suspend block in the controller's scope. */
    constructor(newText: String?, draft: PausedEvent, viewModel: ConversationController, conversationId: String, completion: Continuation<*>?) :
        this(newText, draft, viewModel, conversationId)

    override suspend fun invoke(scope: CoroutineScope): Any? {
        resend()
        return Unit
    }

    suspend fun resend() {
        // Missing or blank text falls back to the draft's original content
        val editedText = newText?.takeIf { it.isNotBlank() } ?: draft.content

        // Only changed text reaches the repository; a blank or null newText resolves to
        // draft.content, so the edit is skipped.
        if (editedText != draft.content) {
            val accepted = try {
                viewModel.turnRepository.editDraft(draft.turnId, editedText)
            } catch (e: CancellationException) {
                viewModel.isSending = false
                throw e
            } catch (e: Exception) {
                Logger2.log("ChatViewModel", "重新发送时改写草稿失败：${e::class.java.simpleName}")
                // Any failure other than cancellation counts as a rejected edit.
                false
            }
            if (!accepted) {
                viewModel.isSending = false
                viewModel.errorNotifier.post("对不起！刚才那次修改没有生效，您的原话还在，请再改一次试试。")
                // Reposting the original content brings the paused message back unchanged.
                viewModel.chatState.post(
                    PausedEvent(conversationId, draft.turnId, draft.content)
                )
                return
            }
        }

        val resentAt = System.currentTimeMillis()
        try {
            viewModel.turnRepository.markResent(draft.turnId, resentAt)
        } catch (e: CancellationException) {
            viewModel.isSending = false
            throw e
        } catch (e: Exception) {
            Logger2.log("ChatViewModel", "重新发送时记重发时刻失败：${e::class.java.simpleName}")
        }

        viewModel.resetReplyState()
        viewModel.chatState.post(
            ReplyState(conversationId, draft.turnId)
        )
        // The flag is cleared before generateReply runs, so it is already false while the reply is
        // produced.
        viewModel.isSending = false
        viewModel.generateReply(conversationId, draft.turnId, editedText)
    }
}
