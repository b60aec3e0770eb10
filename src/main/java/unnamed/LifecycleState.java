/*
 * Lifecycle states in ascending order; LifecycleBoundObserver compares them by this order, with
 * DESTROYED lowest.
 */
package unnamed;

public enum LifecycleState {
   DESTROYED,
   INITIALIZED,
   CREATED,
   STARTED,
   RESUMED;
}
