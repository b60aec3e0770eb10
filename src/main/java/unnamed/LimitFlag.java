package unnamed;

/** Set once a read limit was reached, so the text says it was cut short. */
public final class LimitFlag {
    public boolean reached;
}
