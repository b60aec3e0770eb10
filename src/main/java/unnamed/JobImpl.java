package unnamed;

import kotlinx.coroutines.JobSupport;

/**
 * A job on kotlinx's JobSupport, with its state readable from this package (as the await
 * continuation needs).
 */
public class JobImpl extends JobSupport {
    public JobImpl(boolean active) {
        super(active);
    }

    public final Object getState() {
        return getState$kotlinx_coroutines_core();
    }
}
