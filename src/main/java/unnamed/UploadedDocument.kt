package unnamed

/** An attachment of the message being written, under the name the attachment handler uses. */
typealias UploadedDocument = AttachmentMessage
