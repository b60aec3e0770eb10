package unnamed;

import androidx.arch.core.util.Function;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.work.impl.utils.taskexecutor.TaskExecutor;

import java.util.Objects;

/**
 * Maps each list of work status rows to WorkInfo on WorkManager's task thread and posts the result
 * to target when it differs from the last one (as WorkManager's deduplicated mapped LiveData).
 */
public final class WorkInfoObserver implements Observer {
    public final TaskExecutor executor;
    public final Object lock;
    public final Function mapper;
    public final MutableLiveData target;
    public Object lastOutput;

    public WorkInfoObserver(TaskExecutor executor, Object lock, Function mapper, MutableLiveData target) {
        this.executor = executor;
        this.lock = lock;
        this.mapper = mapper;
        this.target = target;
    }

    @Override
    public final void onChanged(Object input) {
        this.executor.executeOnTaskThread(() -> {
            synchronized (this.lock) {
                Object output = this.mapper.apply(input);
                if (this.lastOutput == null || !Objects.equals(this.lastOutput, output)) {
                    this.lastOutput = output;
                    this.target.postValue(output);
                }
            }
        });
    }
}
