package unnamed;

import androidx.lifecycle.MediatorLiveData;

/**
 * State derived from other LiveData sources (MediatorLiveData).
 */
public class MergedLiveData<T> extends MediatorLiveData<T> {
    public MergedLiveData() {
        super();
    }
}
