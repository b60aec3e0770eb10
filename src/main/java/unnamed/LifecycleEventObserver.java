package unnamed;

/** An observer of an app lifecycle (LifecycleRegistry): told of every event with its owner. */
public interface LifecycleEventObserver {
    void onStateChanged(LifecycleOwner source, LifecycleEvent event);
}
