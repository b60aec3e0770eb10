package unnamed;

import kotlinx.coroutines.DefaultExecutor;

/** The delay used when the context's dispatcher has none: kotlinx's shared DefaultExecutor. */
public final class DefaultDelay implements DelayProvider {
    public static final DefaultDelay INSTANCE = new DefaultDelay();

    private DefaultDelay() {
    }

    @Override
    public void scheduleResume(long timeMillis, CancellableTask task) {
        DefaultExecutor.INSTANCE.scheduleResumeAfterDelay(timeMillis, task);
    }
}
