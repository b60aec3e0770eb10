package unnamed;

/** A mutable flag shared by the feed dialog's listeners: whether progress is still to be shown. */
public final class BooleanHolder {
    public boolean value;

    public BooleanHolder(boolean value) {
        this.value = value;
    }
}
