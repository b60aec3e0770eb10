package unnamed;

/** A Markdown heading: count is its level (the number of '#'). */
public final class CountedContent extends BlockNode {
    public int count;

    @Override
    public void accept(Visitor visitor) {
        visitor.visit(this);
    }
}
