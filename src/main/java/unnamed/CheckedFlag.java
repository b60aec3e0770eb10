package unnamed;

import kotlinx.coroutines.JobSupport;

public final class CheckedFlag extends JobSupport implements Completable {
    /**
     * Passes the flag (whether the job starts active) straight to JobSupport.
     */
    public CheckedFlag(boolean z) {
        super(z);
    }
}
