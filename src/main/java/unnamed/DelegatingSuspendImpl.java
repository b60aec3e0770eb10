/*
 * Passes a live-data holder and an observer straight to ObserverWrapper and adds no behavior of
 * its own.
 */
package unnamed;

public final class DelegatingSuspendImpl extends ObserverWrapper {
    public DelegatingSuspendImpl(BaseHolder liveData, ObserverDispatch observer) {
        super(liveData, observer);
    }
}
