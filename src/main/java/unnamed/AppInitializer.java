package unnamed;

import android.app.Application;

/**
 * What the process sets up once the chat starts: the debug log file (AppLog.init).
 */
public final class AppInitializer {
    public static final AppInitializer INSTANCE = new AppInitializer();

    private AppInitializer() {
    }

    public final void init(Application application) {
        AppLog.init(application);
    }
}
