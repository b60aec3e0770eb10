/*
 * A caller moves the registry with handleLifecycleEvent, which jumps the state straight to the
 * event's target and then calls sync. addObserver also calls sync, so an observer added late
 * catches up. The observer map keeps, for each observer, the last state it was told of, and sync
 * steps each one from there to the current state. The owner is held weakly, so once it has been
 * collected sync delivers nothing and observers stay where they were.
 */
package unnamed;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The lifecycle of one owner (androidx LifecycleRegistry): holds the current state and moves every
 * observer to it one event at a time, in the order they were added (in reverse order going down).
 */
public final class LifecycleRegistry {
    public LifecycleState state = LifecycleState.INITIALIZED;
    private final WeakReference<LifecycleOwner> owner;
    private final LinkedHashMap<LifecycleEventObserver, LifecycleState> observers = new LinkedHashMap<>();

    public LifecycleRegistry(LifecycleOwner owner) {
        this.owner = new WeakReference<>(owner);
    }

    public LifecycleState getCurrentState() {
        return state;
    }

    public void addObserver(LifecycleEventObserver observer) {
        // Adding the same observer twice is ignored, so its events are not sent again.
        if (observers.containsKey(observer)) return;
        // A new observer starts at INITIALIZED, so one added to a RESUMED registry then receives
        // ON_CREATE, ON_START and ON_RESUME in turn. One added after destruction starts at
        // DESTROYED, equal to the state, and receives nothing.
        observers.put(observer, state == LifecycleState.DESTROYED ? LifecycleState.DESTROYED : LifecycleState.INITIALIZED);
        sync();
    }

    public void removeObserver(LifecycleEventObserver observer) {
        observers.remove(observer);
    }

    public void handleLifecycleEvent(LifecycleEvent event) {
        // The state jumps at once, so ON_RESUME from INITIALIZED sets RESUMED and sync then
        // supplies the intermediate events.
        state = event.getTargetState();
        sync();
    }

    private void sync() {
        LifecycleOwner lifecycleOwner = owner.get();
        if (lifecycleOwner == null) return;
        // The keys are copied so an observer that removes itself in its callback does not change
        // the list being walked.
        ArrayList<LifecycleEventObserver> order = new ArrayList<>(observers.keySet());
        boolean up = true;
        for (LifecycleState s : observers.values()) {
            // compareTo follows LifecycleState's declaration order. If any observer stands above
            // the target, the walk is downward and the order is reversed.
            if (s.compareTo(state) > 0) up = false;
        }
        if (!up) java.util.Collections.reverse(order);
        for (LifecycleEventObserver observer : order) {
            LifecycleState current = observers.get(observer);
            while (current != null && current != state) {
                // Each pass moves one step. For example, RESUMED going down to CREATED gets
                // ON_PAUSE (to STARTED) and then ON_STOP (to CREATED).
                LifecycleEvent event = current.compareTo(state) < 0 ? upFrom(current) : downFrom(current);
                current = event.getTargetState();
                // The observer may remove itself while handling the event.
                if (!observers.containsKey(observer)) break;
                // The new state is recorded before the callback, so a sync started inside the
                // callback does not send the same event again.
                observers.put(observer, current);
                observer.onStateChanged(lifecycleOwner, event);
                // The state is read again because a nested sync inside the callback may already
                // have moved this observer.
                current = observers.get(observer);
            }
        }
    }

    private static LifecycleEvent upFrom(LifecycleState s) {
        switch (s) {
            case DESTROYED:
            case INITIALIZED:
                // DESTROYED and INITIALIZED both rise through ON_CREATE.
                return LifecycleEvent.ON_CREATE;
            case CREATED:
                return LifecycleEvent.ON_START;
            default:
                return LifecycleEvent.ON_RESUME;
        }
    }

    private static LifecycleEvent downFrom(LifecycleState s) {
        switch (s) {
            case RESUMED:
                return LifecycleEvent.ON_PAUSE;
            case STARTED:
                return LifecycleEvent.ON_STOP;
            default:
                // The default covers CREATED and INITIALIZED; both fall through ON_DESTROY.
                return LifecycleEvent.ON_DESTROY;
        }
    }
}
