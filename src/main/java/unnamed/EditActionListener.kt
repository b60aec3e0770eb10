package unnamed

import android.view.View
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/**
 * The paused message's row: kind 0 "取消任务" cancels the turn being edited and erases its
 * records; any other kind "重新发送" resends the last message (the adapter's resend action).
 */
class EditActionListener(@JvmField val adapter: MessageAdapter, @JvmField val kind: Byte) : View.OnClickListener {
    override fun onClick(view: View) {
        if (kind.toInt() == 0) {
            val turnId = adapter.editingTurnId ?: return
            val viewModel = adapter.cacheKeyProvider.activity.viewModel ?: return
            viewModel.viewModelScope.launch {
                viewModel.turnRepository.cancelTaskAndErase(turnId)
                // As in the controller's own cancel: with the turn erased, the chat is idle again.
                viewModel.conversationController.pendingTurns.remove(turnId)
                viewModel.conversationController.chatState.update(IdleState.INSTANCE)
            }
        } else {
            adapter.cacheKeyProvider.invoke()
        }
    }
}
