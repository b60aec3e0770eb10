package unnamed;

import androidx.lifecycle.MutableLiveData;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Sets target to each source value, mapped by the function when there is one (as AndroidX's map).
 */
public final class MapObserver implements ClickHandler {
    public final MutableLiveData target;
    public final Function1 mapper;
    public final byte kind;

    public MapObserver(MutableLiveData target, Function1 mapper, byte kind) {
        this.target = target;
        this.mapper = mapper;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object value) {
        this.target.setValue(this.mapper == null ? value : this.mapper.invoke(value));
        return Unit.INSTANCE;
    }
}
