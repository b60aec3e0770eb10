/*
 * Abstract base that gives subclasses a shared Matrix and asks them to transform a Path.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Path;

public abstract class PathTransform {
	public final Matrix matrix = new Matrix();

	public abstract void transformPath(Matrix matrix, Path path);

}
