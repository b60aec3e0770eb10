package unnamed;

/** The companion of LifecycleEvent (Kotlin's Lifecycle.Event.Companion); it holds no state. */
public final class LifecycleEventCompanion {
}
