package unnamed;

import androidx.lifecycle.LiveData;

/**
 * The LiveData a switch-mapped value currently follows (null before the first one).
 */
public final class SourceRef {
    public LiveData value;
}
