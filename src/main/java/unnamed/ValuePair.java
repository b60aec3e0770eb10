package unnamed;

/**
 * Two values held together (a tab view and whether it is selected).
 */
public final class ValuePair {

    public final Object first;

    public final Object second;

    public ValuePair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}
