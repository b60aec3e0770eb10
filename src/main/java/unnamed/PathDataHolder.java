/*
 * Holds a named array of path nodes. The copy constructor copies the other holder's nodes through
 * SlideLayoutChecker.copyPathData. setPathData overwrites the existing nodes in place when the
 * command sequence matches, and otherwise swaps in a copied array.
 */
package unnamed;

public abstract class PathDataHolder extends VectorElement {
    public String pathName;
    public PathDataNode[] pathData = null;
    /**
     * The copy constructor leaves pathCount at 0; it is not taken from the source.
     */
    public int pathCount = 0;

    public String getPathName() {
        return pathName;
    }

    public PathDataNode[] getPathData() {
        return pathData;
    }

    public PathDataHolder(PathDataHolder other) {
        this.pathName = other.pathName;
        this.pathData = SlideLayoutChecker.copyPathData(other.pathData);
    }

    // Copies the values in place when the node commands match, otherwise replaces the whole array.
    public void setPathData(final PathDataNode[] pathDataNodes) {
        if (!SlideLayoutChecker.haveSamePathCommands(pathData, pathDataNodes)) {
            pathData = SlideLayoutChecker.copyPathData(pathDataNodes);
        } else {
            // The loop indexes the existing array by the new array's length and each new node's
            // params length, so the in-place branch needs both to fit the current nodes.
            PathDataNode[] mergedData = pathData;

            for (int j = 0; j < pathDataNodes.length; j++) {
                 mergedData[j].type = pathDataNodes[j].type;

                for (int k = 0; k < pathDataNodes[j].params.length; k++) {
                    mergedData[j].params[k] = pathDataNodes[j].params[k];
                }
            }
        }
    }

    public PathDataHolder() {
    }
}
