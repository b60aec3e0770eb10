package unnamed;

/**
 * Marker for function objects (kotlin.Function): ArityFunction extends it so that its
 * implementations are Kotlin functions.
 */
public interface FunctionMarker<R> extends kotlin.Function<R> {
}
