/*
 * Contract for objects that supply a ViewModelFactory store together with default CreationExtras.
 */
package unnamed;

import androidx.lifecycle.viewmodel.CreationExtras;

public interface StoreProvider {
    ViewModelFactory getStore();

    CreationExtras getDefaults();
}
