package unnamed;

import android.app.Application;

/**
 * The app-wide stores, by application: the shared AppContext (session, content access).
 */
public final class AppStores {
    public static final AppStores INSTANCE = new AppStores();

    private AppStores() {
    }

    public final AppContext forApplication(Application application) {
        return AppContext.getInstance(application);
    }
}
