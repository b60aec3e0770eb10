/*
 * Block node that passes itself to the visitor's visit overload.
 */
package unnamed;

public final class VisitableNode3 extends BlockNode {
    @Override
    public final void accept(Visitor visitor) {
        visitor.visit(this);
    }
}
