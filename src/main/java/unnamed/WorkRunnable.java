package unnamed;

import androidx.work.WorkInfo;
import androidx.work.impl.Scheduler;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.model.WorkSpecDao;

import java.util.ArrayDeque;

/**
 * A unit of WorkManager bookkeeping run on its task executor; cancelWorkRecursively marks a work
 * and everything that depends on it cancelled and stops it (as WorkManager's CancelWorkRunnable).
 */
public abstract class WorkRunnable implements Runnable {
    public abstract void runInternal();

    @Override
    public void run() {
        runInternal();
    }

    public final void cancelWorkRecursively(WorkTarget target, String workSpecId) {
        WorkDatabase database = target.database;
        WorkSpecDao workSpecDao = database.workSpecDao();
        ArrayDeque<String> pending = new ArrayDeque<>();
        pending.add(workSpecId);
        while (!pending.isEmpty()) {
            String id = pending.removeFirst();
            WorkInfo.State state = workSpecDao.getState(id);
            if (state != WorkInfo.State.SUCCEEDED && state != WorkInfo.State.FAILED) {
                workSpecDao.setCancelledState(id);
            }
            pending.addAll(database.dependencyDao().getDependentWorkIds(id));
        }
        target.manager.getProcessor().stopAndCancelWork(workSpecId, WorkInfo.STOP_REASON_CANCELLED_BY_APP);
        for (Scheduler scheduler : target.manager.getSchedulers()) {
            scheduler.cancel(workSpecId);
        }
    }
}
