package unnamed;

/**
 * A reading position in a sized source; -1 before the first item. The empty cursor has no source.
 */
public class SourceCursor {
    public final SizedSource source;
    public int position = -1;

    public SourceCursor() {
        this.source = null;
    }

    public SourceCursor(SizedSource source) {
        this.source = source;
    }
}
