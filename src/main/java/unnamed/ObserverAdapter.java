package unnamed;

import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function1;

/**
 * An AndroidX Observer that hands each value to a function.
 */
public final class ObserverAdapter implements Observer {
    public final Function1 function;
    public final byte kind;

    public ObserverAdapter(Function1 function, byte kind) {
        this.function = function;
        this.kind = kind;
    }

    @Override
    public final void onChanged(Object value) {
        this.function.invoke(value);
    }
}
