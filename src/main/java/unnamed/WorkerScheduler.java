package unnamed;

import androidx.work.impl.ExecutionListener;
import androidx.work.impl.WorkDatabase;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The table of running work of a work processor: the work items by spec id, the listeners told
 * when one has executed, and the database the specs live in. Guarded by lock.
 */
public final class WorkerScheduler {
    public static final String TAG = LogUtils.tagWithPrefix("Processor");

    public final Object lock = new Object();
    public final ArrayList<ExecutionListener> listeners = new ArrayList<>();
    public final WorkDatabase workDatabase;
    private final HashMap<String, WorkItem> workers = new HashMap<>();

    public WorkerScheduler(WorkDatabase workDatabase) {
        this.workDatabase = workDatabase;
    }

    public WorkItem getWorkerWrapper(String workSpecId) {
        synchronized (lock) {
            return workers.get(workSpecId);
        }
    }

    public void putWorker(String workSpecId, WorkItem item) {
        synchronized (lock) {
            workers.put(workSpecId, item);
        }
    }

    public WorkItem removeWorker(String workSpecId) {
        synchronized (lock) {
            return workers.remove(workSpecId);
        }
    }
}
