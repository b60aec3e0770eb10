package unnamed;

import android.content.Context;

import androidx.work.Configuration;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.WorkManagerImpl;

/**
 * The WorkManager instance a work runnable acts on, with its database, context and configuration.
 */
public final class WorkTarget {
    public final WorkManagerImpl manager;
    public final WorkDatabase database;
    public final Context context;
    public final Configuration config;

    public WorkTarget(WorkManagerImpl manager) {
        this.manager = manager;
        this.database = manager.getWorkDatabase();
        this.context = manager.getApplicationContext();
        this.config = manager.getConfiguration();
    }
}
