package unnamed;

/** A listener registered with ListenerRegistry: the list adapter it keeps up to date. */
public final class Subscriber {
    public final BaseAdapter2 adapter;

    public Subscriber(BaseAdapter2 adapter) {
        this.adapter = adapter;
    }
}
