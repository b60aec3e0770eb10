package unnamed;

/** A listener registered with ListenerRegistry: the list adapter it keeps up to date. */
public final class Subscriber {
    public final DifferListAdapter adapter;

    public Subscriber(DifferListAdapter adapter) {
        this.adapter = adapter;
    }
}
