package unnamed;

/** A channel that hands an element it could not deliver (the receiver was cancelled) to its handler. */
public interface Receiver {
    void onUndeliveredElement(Object element);
}
