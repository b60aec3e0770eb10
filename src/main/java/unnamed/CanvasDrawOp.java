/*
 * Abstract drawing step: subclasses paint onto a Canvas using a given matrix, DrawState and color,
 * and each instance owns a Matrix.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;

public abstract class CanvasDrawOp {
    public static final Matrix IDENTITY_MATRIX = new Matrix();
    public final Matrix matrix = new Matrix();

    public abstract void draw(Matrix matrix, DrawState drawState, int color, Canvas canvas);
}
