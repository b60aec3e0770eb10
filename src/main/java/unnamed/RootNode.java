package unnamed;

/** The root of a parsed Markdown document. */
public final class RootNode extends BlockNode {
    @Override
    public void accept(Visitor visitor) {
        visitor.visit(this);
    }
}
