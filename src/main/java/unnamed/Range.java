package unnamed;

/**
 * How a block continues on the current line (commonmark's BlockContinue): at an index or at a
 * column of the line, and whether the block is finalized there.
 */
public final class Range {
    public final boolean finalize;
    public final int index;
    public final int column;

    public Range(boolean finalize, int index, int column) {
        this.finalize = finalize;
        this.index = index;
        this.column = column;
    }

    public static Range atIndex(int index) {
        return new Range(false, index, -1);
    }

    public static Range of(int index) {
        return atIndex(index);
    }

    public static Range atColumn(int column) {
        return new Range(false, -1, column);
    }
}
