/*
 * Block node that passes itself to the visitor's visit method.
 */
package unnamed;

public final class VisitableNode extends BlockNode {
    @Override
    public final void accept(Visitor visitor) {
        visitor.visit(this);
    }
}
