/*
 * Sends one chat message in four steps: it checks the upload limit, records the user turn, maps
 * the returned text to sessionId in pendingTurns and publishes a ReplyState. It then asks for a
 * reply. isSending is cleared on every exit path before generateReply runs.
 */
package unnamed

import java.util.concurrent.CancellationException

private class SendMessageCoroutine(
    private val chatViewModel: ConversationController,
    private val sessionId: String,
    private val userId: String,
    private val topic: String,
    private val text: String,
    private val conversationId: String
) {

    suspend fun run() {
        if (!chatViewModel.isWithinUploadLimit(text)) {
            chatViewModel.isSending = false
            return
        }
        val inputText: String
        try {
            inputText = chatViewModel.turnRepository.startUserTurn(sessionId, userId, topic)
        } catch (e: CancellationException) {
            chatViewModel.isSending = false
            throw e
        } catch (e: Exception) {
            Logger2.error("ChatViewModel", "发送时写入用户话语失败：${e.javaClass.simpleName}")
            chatViewModel.isSending = false
            chatViewModel.errorNotifier.showMessage("对不起！您刚才说的这句话我没收到，麻烦您再发一次。")
            return
        }
        try {
            chatViewModel.onTurnRecorded.invoke()
            chatViewModel.pendingTurns[inputText] = sessionId
            chatViewModel.chatState.update(ReplyState(conversationId, inputText))
        } finally {
            chatViewModel.isSending = false
        }
        chatViewModel.generateReply(conversationId, inputText, sessionId)
    }
}
