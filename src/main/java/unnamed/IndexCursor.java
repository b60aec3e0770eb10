package unnamed;

/**
 * A position in an indexed list; -1 before the first item.
 */
public class IndexCursor {
    public int index;
}
