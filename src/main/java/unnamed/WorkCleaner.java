package unnamed;

import android.content.Context;

import androidx.work.Configuration;
import androidx.work.impl.Schedulers;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.WorkManagerImpl;

/**
 * After a cancel, hands the remaining eligible work back to the schedulers.
 */
public final class WorkCleaner {
    private WorkCleaner() {
    }

    public static void cleanup(Context context, WorkDatabase database, Configuration config) {
        Schedulers.schedule(config, database, WorkManagerImpl.getInstance(context).getSchedulers());
    }
}
