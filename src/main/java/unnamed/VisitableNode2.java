/*
 * Double dispatch: accept passes this node to the visitor's matching visit overload.
 */
package unnamed;

public abstract class VisitableNode2 extends VisitableBase {
   @Override
   public final void accept(Visitor visitor) {
      visitor.visit(this);
   }
}
