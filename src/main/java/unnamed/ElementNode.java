/*
 * Double dispatch: accept passes this node to the visitor's visit method.
 */
package unnamed;

public final class ElementNode
        extends VisitableBase {

    @Override
    public final void accept(Visitor visitor) {
        visitor.visit(this);
    }
}
