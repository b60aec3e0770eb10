/*
 * Visitor-pattern node: accept hands this exact node to the visitor's visit method.
 */
package unnamed;

public final class Visitable extends ContentNode {
	@Override
	public final void accept(Visitor visitor) {
		visitor.visit(this);
	}
}
