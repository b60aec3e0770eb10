package unnamed;

/**
 * A reply split for display: the text before its material block, the block itself (null when
 * there is none) and the text after it.
 */
public final class ContentParts {
    public final String before;
    public final String block;
    public final String after;

    public ContentParts(String before, String block, String after) {
        this.before = before;
        this.block = block;
        this.after = after;
    }
}
