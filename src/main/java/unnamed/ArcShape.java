/*
 * Appends an elliptical arc to a path that a matrix has already mapped: the path is mapped back
 * through the inverse, the arc is added in local coordinates, then everything is mapped forward
 * again.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

public final class ArcShape extends PathTransform {
    public static final RectF TEMP_RECT = new RectF();
    public float startAngle;
    public float sweepAngle;
    public final float top;
    public final float right;
    public final float bottom;
    public final float left;

    public ArcShape(float f, float f2, float f3, float f4) {
        this.left = f;
        this.top = f2;
        this.right = f3;
        this.bottom = f4;
    }

    @Override
    public final void transformPath(Matrix matrix, Path path) {
        Matrix matrix2 = this.matrix;
        matrix.invert(matrix2);
        path.transform(matrix2);
        RectF rectF = TEMP_RECT;
        rectF.set(this.left, this.top, this.right, this.bottom);
        // With forceMoveTo false, the arc joins the path's last point by a line instead of opening
        // a new contour.
        path.arcTo(rectF, this.startAngle, this.sweepAngle, false);
        path.transform(matrix);
    }
}
