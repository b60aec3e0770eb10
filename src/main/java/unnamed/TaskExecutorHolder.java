package unnamed;

import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.arch.core.executor.TaskExecutor;

/**
 * The architecture components' task executor, which knows the main thread.
 */
public final class TaskExecutorHolder {
    public final TaskExecutor delegate;

    private TaskExecutorHolder(TaskExecutor delegate) {
        this.delegate = delegate;
    }

    public static TaskExecutorHolder getInstance() {
        return new TaskExecutorHolder(ArchTaskExecutor.getInstance());
    }
}
