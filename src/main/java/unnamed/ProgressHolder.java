package unnamed;

/**
 * A mutable slot shared between a dialog's builder and its callbacks (or between the steps of a
 * loop): the value is filled in later, null until then (kotlin's Ref.ObjectRef).
 */
public final class ProgressHolder {
    public Object value;
}
