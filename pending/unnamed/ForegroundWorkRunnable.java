/*
 * Decides whether a work item needs a foreground step before it runs, and reports the outcome
 * through future. Expedited work below API level 31 queues a task on the configuration's executor
 * and waits on a second future. All other work completes future with null right away.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

import androidx.work.impl.model.WorkSpec;

public final class ForegroundWorkRunnable implements Runnable {

    public static final String TAG = WorkLogger.tagWithPrefix("WorkForegroundRunnable");

    public final SettableFuture future = new SettableFuture();

    public final Context context;

    public final WorkSpec workSpec;

    public final ForegroundUpdater foregroundUpdater;

    public final WorkForegroundUpdater taskExecutor;

    public final WorkConfiguration executorHolder;


    public ForegroundWorkRunnable(Context context, WorkSpec workSpec, ForegroundUpdater foregroundUpdater, WorkForegroundUpdater taskExecutor, WorkConfiguration mode) {
        this.context = context;
        this.workSpec = workSpec;
        this.foregroundUpdater = foregroundUpdater;
        this.taskExecutor = taskExecutor;
        this.executorHolder = mode;
    }

    @Override
    public final void run() {

        Mode executor = (Mode) executorHolder.executor;
        if (workSpec.expedited && Build.VERSION.SDK_INT < 31) {
            FutureHandle foregroundFuture = new SettableFuture();
            executor.execute(new Task2(this, foregroundFuture, (byte) 10));
            // The listener runs on the same executor once foregroundFuture completes, so it never
            // runs before that result is set.
            foregroundFuture.addListener(new CompletionRunnable(this, foregroundFuture, (byte) 17), executor);
        } else {
            future.set(null);
        }
    }
}
