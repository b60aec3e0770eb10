package unnamed;

/**
 * Binds one observer to a BaseHolder and tracks whether it should currently receive values. When
 * it turns active it is handed the holder's current value, if there is one.
 */
public abstract class ObserverWrapper {
    public final BaseHolder holder;
    public final ObserverDispatch observer;
    public boolean active;

    public ObserverWrapper(BaseHolder liveData, ObserverDispatch observer) {
        this.holder = liveData;
        this.observer = observer;
    }

    /** Always active unless a subclass ties activity to a lifecycle. */
    public boolean shouldBeActive() {
        return true;
    }

    public boolean isAttachedTo(LifecycleOwner owner) {
        return false;
    }

    public void detachObserver() {
    }

    public void activeStateChanged(boolean newActive) {
        if (newActive == this.active) {
            return;
        }
        this.active = newActive;
        if (newActive && this.holder.isInitialized()) {
            this.observer.onChanged(this.holder.getValue());
        }
    }
}
