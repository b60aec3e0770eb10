/*
 * Singleton coroutine context with no elements. get always yields null and fold returns the
 * initial value untouched. plus returns the other context itself, and minusKey returns this
 * instance.
 */
package unnamed;

import java.io.Serializable;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

public final class EmptyContext implements CoroutineContext, Serializable {
    public static final EmptyContext INSTANCE = new EmptyContext();

    @Override
	public <E extends CoroutineContext.Element> E get(CoroutineContext.Key<E> key) {
        // getClass forces a NullPointerException for a null key; plus and minusKey do the same
        // with their arguments.
        key.getClass();
        return null;
    }

    @Override
    public <R> R fold(R initial, Function2<? super R, ? super CoroutineContext.Element, ? extends R> operation) {
        return initial;
    }

    @Override
    public CoroutineContext plus(CoroutineContext context) {
        context.getClass();
        return context;
    }

    @Override
    public CoroutineContext minusKey(CoroutineContext.Key<?> key) {
        key.getClass();
        return this;
    }

    @Override
	public int hashCode() {
        // Constant hash, consistent with identity equality on the shared INSTANCE.
        return 0;
    }

    @Override
	public String toString() {
        return "EmptyCoroutineContext";
    }
}
