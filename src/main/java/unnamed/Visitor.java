package unnamed;

/** Visits the nodes of a parsed Markdown tree, one overload per node type (double dispatch). */
public interface Visitor {
    void visit(Visitable node);

    void visit(VisitableNode node);

    void visit(VisitableNode2 node);

    void visit(VisitableNode3 node);

    void visit(ElementNode node);

    void visit(NameNode node);

    void visit(CountedContent node);

    void visit(VisitableNodeB node);

    void visit(RootNode node);
}
