package unnamed;

/**
 * Where the Markdown block parser stands on the current line (commonmark's ParserState): the
 * indent and column of the next character, whether the rest is blank, the next non-space index,
 * and the state a block parser reported (reset, rejected, the index it reached).
 */
public final class ReaderState {
    public int indent;
    public int column;
    public boolean blank;
    public int nextNonSpaceIndex;
    public boolean reset;
    public boolean rejected;
    public int value;
    public int offset;
}
