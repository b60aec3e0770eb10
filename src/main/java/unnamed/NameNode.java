/*
 * A content node that carries a name string and dispatches itself to the visitor's visit overload
 * for this type.
 */
package unnamed;

public final class NameNode extends ContentNode {
    public String name;

    @Override // unnamed.ContentNode
    public final void accept(Visitor visitor) {
        visitor.visit(this);
    }
}
