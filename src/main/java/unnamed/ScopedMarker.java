/*
 * Marker interface that adds no members beyond those inherited from FunctionModifiers.
 */
package unnamed;

public interface ScopedMarker extends FunctionModifiers {
}
