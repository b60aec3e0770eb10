package unnamed;

import kotlin.jvm.internal.Lambda;

/** Base of the compiled Kotlin lambdas (kotlin.jvm.internal.Lambda) of the given arity. */
public abstract class LambdaBase extends Lambda<Object> {
    public LambdaBase(int arity) {
        super(arity);
    }
}
