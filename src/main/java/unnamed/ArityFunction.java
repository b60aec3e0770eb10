/*
 * A FunctionMarker that also reports an integer arity through getArity.
 */
package unnamed;

public interface ArityFunction extends FunctionMarker {
    int getArity();
}
