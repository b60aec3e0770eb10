/*
 * Fixed shape-name constants, built once when the class loads: a one-name list, a two-name list
 * and a set of two supported names. The singleton list cannot be modified.
 */
package unnamed;

import java.util.Collections;
import java.util.List;
import java.util.Set;

public abstract class ShapeTypes
{
    public static final List ROUND_RECT_ONLY;
    public static final List DIAMOND_TRIANGLE;
    public static final Set SUPPORTED_SHAPES;
    
    static {
        ROUND_RECT_ONLY = Collections.singletonList("roundRect");
        DIAMOND_TRIANGLE = CollectionUtils2.arrayToList(new String[] { "diamond", "triangle" });
        SUPPORTED_SHAPES = SetUtils.setOfArray(new String[] { "roundRect", "ellipse" });
    }
}
