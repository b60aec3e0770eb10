package unnamed

/**
 * The attachments of the message being written (the attachment store of a ChatAttachmentHandler):
 * every change is published to the handler's attachment list state.
 */
class ChatSession(private val owner: ChatAttachmentHandler) {
    /** The attachments in order; null before the first one is added. */
    var items: List<AttachmentMessage>? = null
        set(value) {
            field = value
            owner.uploadCallback?.update(value ?: emptyList<AttachmentMessage>())
        }

    /** The attachments under the name the handler's own code uses. */
    var documents: List<AttachmentMessage>?
        get() = items
        set(value) {
            items = value
        }

    fun peek(): List<AttachmentMessage>? = items

    fun set(value: List<AttachmentMessage>?) {
        items = value
    }
}
