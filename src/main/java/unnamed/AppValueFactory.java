package unnamed;

import android.app.Application;

import com.zaltetor.huibrain2.data.RepositoryBridgesKt;

/**
 * Builds a value from the application alone: kind 0 the memory repository, any other kind the
 * folder the app keeps its files (and its output files) in.
 */
public final class AppValueFactory implements Action {
    public final Application application;
    public final byte kind;

    public AppValueFactory(Application application, byte kind) {
        this.application = application;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return RepositoryBridgesKt.MemoryRepository(this.application);
            default:
                return this.application.getFilesDir();
        }
    }
}
