package unnamed;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

/**
 * A view model that keeps the application it was created for (AndroidX's AndroidViewModel).
 */
public abstract class ApplicationViewModel extends AndroidViewModel {
    public final Application appContext;

    public ApplicationViewModel(Application application) {
        super(application);
        this.appContext = application;
    }
}
