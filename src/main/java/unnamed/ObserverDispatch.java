package unnamed;

import androidx.lifecycle.Observer;

/** A LiveData observer of the app's untyped values. */
public interface ObserverDispatch extends Observer<Object> {
}
