package unnamed;

/**
 * Told by the first activity of the process when it starts and resumes, before the activity
 * callbacks run (ProcessLifecycleOwner's initialization listener).
 */
public final class ProcessInitListener {
    public final ProcessLifecycle owner;

    public ProcessInitListener(ProcessLifecycle owner) {
        this.owner = owner;
    }

    public void onStart() {
        owner.startedCount++;
        if (owner.startedCount == 1 && owner.paused) {
            owner.registry.handleLifecycleEvent(LifecycleEvent.ON_START);
            owner.paused = false;
        }
    }

    public void onResume() {
        owner.resumed();
    }
}
