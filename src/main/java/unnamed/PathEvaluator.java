package unnamed;

import android.animation.TypeEvaluator;

import androidx.core.graphics.PathParser;

/**
 * Morphs one vector path into another: interpolates the nodes of two paths of the same shape
 * (androidx's PathDataEvaluator). The returned nodes are reused between frames.
 */
public final class PathEvaluator implements TypeEvaluator<PathParser.PathDataNode[]> {
    private PathParser.PathDataNode[] nodes;

    @Override
    public PathParser.PathDataNode[] evaluate(float fraction, PathParser.PathDataNode[] start, PathParser.PathDataNode[] end) {
        if (!PathParser.canMorph(start, end)) {
            throw new IllegalArgumentException("Can't interpolate between two incompatible pathData");
        }
        if (nodes == null || !PathParser.canMorph(nodes, start)) {
            nodes = PathParser.deepCopyNodes(start);
        }
        for (int i = 0; i < start.length; i++) {
            nodes[i].interpolatePathDataNode(start[i], end[i], fraction);
        }
        return nodes;
    }
}
