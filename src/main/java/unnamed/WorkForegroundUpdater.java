/*
 * Holds what a foreground update needs: the task executor, the WorkSpecDao taken from the given
 * WorkDatabase at construction, and a WorkConfiguration. Loading the class also runs
 * LogUtils.createTag with its tag name.
 */
package unnamed;

import androidx.work.impl.WorkDatabase;
import androidx.work.impl.utils.taskexecutor.TaskExecutor;
import androidx.work.impl.model.WorkSpecDao;

public final class WorkForegroundUpdater {
    public final TaskExecutor taskExecutor;
    public final WorkSpecDao workSpecDao;
    public final WorkConfiguration foregroundProcessor;

    public WorkForegroundUpdater(WorkDatabase workDatabase, TaskExecutor taskExecutor, WorkConfiguration foregroundProcessor) {
        this.taskExecutor = taskExecutor;
        this.foregroundProcessor = foregroundProcessor;
        this.workSpecDao = workDatabase.workSpecDao();
    }

    static {
        LogUtils.createTag("WMFgUpdater");
    }
}
