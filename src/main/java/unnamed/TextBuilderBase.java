package unnamed;

/**
 * A parser of one Markdown block (commonmark's AbstractBlockParser). Each line of the document is
 * offered to the open block parsers (parseRange / onTransition / getReplacement: continue here, or
 * null to stop), taken in (appendLine / parseLine), and the block is closed (joinLines / finish).
 * Subclasses override what they use; the defaults describe a leaf block that takes no lines and
 * no children.
 */
public abstract class TextBuilderBase {
    /** Whether the block may contain other blocks. */
    public boolean isEnabled() {
        return false;
    }

    /** Whether the block may interrupt a paragraph. */
    public boolean canInterrupt() {
        return false;
    }

    /** Whether the block takes the child block. */
    public boolean accept(BlockNode child) {
        return false;
    }

    public void appendLine(CharSequence line) {
    }

    public void parseLine(CharSequence line) {
        appendLine(line);
    }

    public void joinLines() {
    }

    public void finish() {
        joinLines();
    }

    /** Hands the block's text to the inline parser; leaf blocks without inline text do nothing. */
    public void writeTo(TextWriter inlineParser) {
    }

    /** The block node being built. */
    public BlockNode getContent() {
        return null;
    }

    public BlockNode getResult() {
        return getContent();
    }

    public BlockNode getOwner() {
        return getContent();
    }

    /** How the block continues at the reader's position, or null when it ends there. */
    public Range parseRange(ReaderState state) {
        return null;
    }

    public Range onTransition(ReaderState state) {
        return parseRange(state);
    }

    public Range getReplacement(ReaderState state) {
        return parseRange(state);
    }
}
