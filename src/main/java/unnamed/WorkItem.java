package unnamed;

import androidx.work.impl.model.WorkSpec;

/** One running piece of work: the spec it runs. */
public final class WorkItem {
    public final WorkSpec workSpec;

    public WorkItem(WorkSpec workSpec) {
        this.workSpec = workSpec;
    }
}
