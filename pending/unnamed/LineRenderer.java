package unnamed;

/**
 * Implementations draw segments between cells and order items through compareItems.
 */
public interface LineRenderer {
    void drawSegment(Cell from, Cell to, int mode);

    char glyphChar();

    int lineWidth();

    int compareItems(Item first, Item second);

    char glyphKind();
}
