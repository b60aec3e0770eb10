package unnamed

import androidx.lifecycle.liveData
import com.zaltetor.huibrain2.data.Message
import com.zaltetor.huibrain2.data.attachGeneratedContent

/**
 * A function of the chat view model for its LiveData chain. Kind 2: the message list with each
 * turn's generated content (charts, pictures, files, letter cards) attached.
 */
class ViewModelFunction(@JvmField val viewModel: ChatViewModel, @JvmField val kind: Byte) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?): Any? {
        val messages = value as List<Message>
        return liveData { emit(viewModel.turnRepository.attachGeneratedContent(messages)) }
    }
}
