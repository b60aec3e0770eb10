package unnamed;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * For each new source value, makes result follow the LiveData that the switch function returns
 * for it, dropping the one it followed before (as AndroidX's switchMap).
 */
public final class SwitchMapObserver implements ClickHandler {
    public final Function1 switchFunction;
    public final SourceRef current;
    public final MediatorLiveData result;

    public SwitchMapObserver(Function1 switchFunction, SourceRef current, MediatorLiveData result) {
        this.switchFunction = switchFunction;
        this.current = current;
        this.result = result;
    }

    @Override
    public final Object invoke(Object value) {
        LiveData next = (LiveData) this.switchFunction.invoke(value);
        LiveData previous = this.current.value;
        if (previous == next) {
            return Unit.INSTANCE;
        }
        if (previous != null) {
            this.result.removeSource(previous);
        }
        this.current.value = next;
        if (next != null) {
            this.result.addSource(next, new ObserverAdapter(new MapObserver(this.result, null, (byte) 0), (byte) 1));
        }
        return Unit.INSTANCE;
    }
}
