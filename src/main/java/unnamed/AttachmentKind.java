package unnamed;

/** What an attachment of a chat message is: a picture, a text document, or a PDF. */
public enum AttachmentKind {
    IMAGE,
    DOCUMENT,
    PDF
}
