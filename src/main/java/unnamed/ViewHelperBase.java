package unnamed;

import kotlinx.coroutines.Job;

/**
 * A handler attached to a job: it knows its job and is invoked with the cause when the job
 * completes or is cancelled (kotlinx.coroutines' JobNode).
 */
public abstract class ViewHelperBase {
    public Job job;

    public final Job getJob() {
        return this.job;
    }

    public abstract void invoke(Throwable cause);
}
