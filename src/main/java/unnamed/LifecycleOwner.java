package unnamed;

/** Something with a lifecycle of its own (the process, a screen). */
public interface LifecycleOwner {
    LifecycleRegistry getLifecycle();
}
