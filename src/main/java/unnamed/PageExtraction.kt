package unnamed

/** The image of one page of a document attachment, rendered by the session; null when it failed. */
internal fun runExtractPage(vm: ChatAttachmentHandler, source: ContentRequest, page: Int): ByteArray? =
    vm.session.renderPage(source, page)

/** The template with every occurrence of placeholder replaced by value. */
internal fun fillTemplate(template: String, placeholder: String, value: String): String =
    template.replace(placeholder, value)
