package unnamed;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

/**
 * The view models of a screen (androidx ViewModelProvider with the default factory).
 */
public final class ViewModelHolder extends ViewModelProvider {

    public ViewModelHolder(ViewModelStoreOwner owner) {
        super(owner);
    }
}
