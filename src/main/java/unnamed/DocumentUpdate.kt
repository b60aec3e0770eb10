package unnamed

/**
 * Puts what was read from a file into its attachment: the problem as the attachment's error, or
 * the text as its content (cut by the 200,000-character limit); no result at all is a read error.
 */
class DocumentUpdate(private val result: Extracted?, private val handler: ChatAttachmentHandler) : ClickHandler {
    override fun invoke(p1: Any?): Any? {
        val document = p1 as UploadedDocument
        val extracted = result
            ?: return document.copy(error = "这个文件没能读取成功，可能是格式有问题或者文件已损坏。")
        val problem = extracted.problem
        return if (problem != null) {
            document.copy(error = problem)
        } else {
            ChatAttachmentHandler.truncateContent(document, extracted.text)
        }
    }
}
