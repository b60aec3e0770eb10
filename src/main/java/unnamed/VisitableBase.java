package unnamed;

/** The base of the app's own Markdown node types (commonmark's CustomNode). */
public abstract class VisitableBase extends ContentNode {
}
