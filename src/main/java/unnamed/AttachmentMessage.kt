package unnamed

import android.net.Uri

/**
 * One attachment of the message being written (a document, a PDF or an image): while it is read,
 * content and error are both null; then it carries the extracted text or an error. imagePath is
 * the stored copy of an image (sent with the message).
 */
data class AttachmentMessage(
    @JvmField val id: String,
    @JvmField val name: String,
    @JvmField val kind: AttachmentKind = AttachmentKind.DOCUMENT,
    @JvmField val uri: Uri? = null,
    @JvmField val pageCount: Int = 0,
    @JvmField val content: String? = null,
    @JvmField val error: String? = null,
    @JvmField val imagePath: String? = null
) {
    /** The text was longer than the assistant reads (see ChatAttachmentHandler.truncateContent). */
    val overLimit: Boolean
        get() = error == OVER_LIMIT_ERROR

    companion object {
        const val OVER_LIMIT_ERROR = "您上传的内容已超限，助手的识别上限为20万字。"

        /** A copy that carries an error text instead of content (the Java callers' mask 447). */
        @JvmStatic
        fun create(base: AttachmentMessage, unused: Any?, error: String?, unused2: Any?, mask: Int): AttachmentMessage =
            `copyWith$default`(base, unused, error, null, mask)

        /**
         * The copy that the Java callers ask for with a default mask: a clear bit 6 sets the error
         * text, a clear bit 8 the stored image path; every other field is kept.
         */
        @JvmStatic
        fun `copyWith$default`(base: AttachmentMessage, unused: Any?, error: String?, imagePath: String?, mask: Int): AttachmentMessage =
            base.copy(
                error = if (mask and 64 == 0) error else base.error,
                imagePath = if (mask and 256 == 0) imagePath else base.imagePath
            )
    }
}
