package unnamed;

import androidx.lifecycle.MutableLiveData;

/**
 * A piece of screen state the view model writes and the screen observes (MutableLiveData).
 */
public class MutableLiveValue<T> extends MutableLiveData<T> {
    public MutableLiveValue(T value) {
        super(value);
    }
}
