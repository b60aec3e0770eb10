package unnamed;

/** What the user feeds into the knowledge base; MainActivity.handleFeedSource picks by this order. */
public enum FileType {
    IMAGE,
    PDF,
    TEXT
}
