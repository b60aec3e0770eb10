/*
 * A contract for creating a ViewModel of a given class, either from the class alone or with
 * CreationExtras supplied.
 */
package unnamed;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.viewmodel.CreationExtras;

public interface ViewModelFactory {
    ViewModel createViewModel(Class modelClass);

    ViewModel createViewModelWithExtras(Class modelClass, CreationExtras creationExtras);
}
