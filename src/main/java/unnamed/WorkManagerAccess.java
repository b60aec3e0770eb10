/*
 * Holds WorkManager's internal database and task executor, taken from WorkManagerImpl.
 */
package unnamed;

import android.content.Context;

import androidx.work.impl.WorkDatabase;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.TaskExecutor;

/**
 * WorkManager's database and task executor, for reading the status of work as LiveData.
 */
public final class WorkManagerAccess {
    public final WorkDatabase database;
    public final TaskExecutor taskExecutor;

    private WorkManagerAccess(WorkManagerImpl workManager) {
        this.database = workManager.getWorkDatabase();
        this.taskExecutor = workManager.getWorkTaskExecutor();
    }

    /**
     * Builds a new holder on each call, but both fields come from the instance
     * WorkManagerImpl.getInstance returns for the context.
     */
    public static WorkManagerAccess getInstance(Context context) {
        return new WorkManagerAccess(WorkManagerImpl.getInstance(context));
    }
}
