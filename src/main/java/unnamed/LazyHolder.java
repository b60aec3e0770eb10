/*
 * Every member forwards to a kotlin Lazy built in the constructor. The initializer runs at most
 * once, on the first getValue, and isInitialized and toString report the delegate's state.
 */
package unnamed;

import java.io.Serializable;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

/**
 * A value built by its factory on first use, once, thread-safely (kotlin's lazy).
 */
public final class LazyHolder<T> implements Lazy<T>, Serializable {
    private final Lazy<T> delegate;

    public LazyHolder(Function0<? extends T> initializer) {
        this.delegate = LazyKt.lazy(initializer);
    }

    @Override
    public T getValue() {
        return this.delegate.getValue();
    }

    @Override
    public boolean isInitialized() {
        return this.delegate.isInitialized();
    }

    @Override
    public String toString() {
        return this.delegate.toString();
    }
}
