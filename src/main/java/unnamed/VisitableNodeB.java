package unnamed;

/** An indented Markdown code block: value is its text. */
public final class VisitableNodeB extends BlockNode {
    public String value;

    @Override
    public void accept(Visitor visitor) {
        visitor.visit(this);
    }
}
