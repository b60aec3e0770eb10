package unnamed;

import java.util.function.Consumer;

import kotlin.jvm.functions.Function1;

/** Hands each element of a java.util.stream to a one-argument callback. */
public final class ConsumerAdapter implements Consumer<Object> {
    public final Function1<Object, Object> callback;
    public final byte kind;

    public ConsumerAdapter(Function1<Object, Object> callback, byte kind) {
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public void accept(Object value) {
        callback.invoke(value);
    }
}
