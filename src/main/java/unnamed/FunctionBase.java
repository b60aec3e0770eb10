package unnamed;

/** A function value (Kotlin's kotlin.Function marker): the app's callbacks and reflective functions. */
public interface FunctionBase extends kotlin.Function<Object> {
}
