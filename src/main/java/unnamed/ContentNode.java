package unnamed;

/**
 * A node of a parsed Markdown tree (commonmark's Node): it has a parent and takes a visitor.
 */
public abstract class ContentNode {
    public ContentNode parent;

    public ContentNode getParent() {
        return parent;
    }

    public void setParent(ContentNode parent) {
        this.parent = parent;
    }

    public abstract void accept(Visitor visitor);
}
