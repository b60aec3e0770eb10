package unnamed;

import androidx.lifecycle.LiveData;

/**
 * An observable value holder: AndroidX LiveData.
 */
public abstract class BaseHolder<T> extends LiveData<T> {
    public BaseHolder() {
        super();
    }

    public BaseHolder(T value) {
        super(value);
    }
}
