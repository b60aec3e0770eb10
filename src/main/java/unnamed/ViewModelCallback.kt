package unnamed

/**
 * A callback of the chat view model for its controller. Kind 0 runs once a sent message is
 * recorded: the attachments that went with it are cleared, and the four background workers
 * (chat vectors, chat digests, memory extraction, knowledge catalog; DatabaseInitTask kind 0)
 * are enqueued, so each new sentence calls another run of them once a network is there.
 */
class ViewModelCallback(@JvmField val viewModel: ChatViewModel, @JvmField val kind: Byte) : () -> Any? {
    override fun invoke(): Any? {
        viewModel.attachmentStore.documentStore.documents = emptyList()
        return DatabaseInitTask(viewModel, 0).invoke()
    }
}
