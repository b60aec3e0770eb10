package unnamed;

/** Something that can resume a cancellable task after a delay (kotlinx's Delay). */
public interface DelayProvider {
    void scheduleResume(long timeMillis, CancellableTask task);
}
