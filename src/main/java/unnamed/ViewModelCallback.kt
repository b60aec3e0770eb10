package unnamed

/**
 * A callback of the chat view model for its controller. Kind 0 runs once a sent message is
 * recorded: the attachments that went with it are cleared.
 */
class ViewModelCallback(@JvmField val viewModel: ChatViewModel2, @JvmField val kind: Byte) : () -> Any? {
    override fun invoke(): Any? {
        viewModel.attachmentStore.documentStore.documents = emptyList()
        return Unit
    }
}
