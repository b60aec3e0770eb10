package unnamed

/**
 * How an attached document goes into the message text: the document line of OperationDispatcher
 * (kind 0), "【我发来一份文档：name】" followed by its content.
 */
class EntityOptions : (AttachmentMessage) -> CharSequence {
    override fun invoke(document: AttachmentMessage): CharSequence =
        OperationDispatcher(0.toByte()).invoke(document).toString()
}
