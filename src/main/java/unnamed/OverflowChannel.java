package unnamed;

/** A buffered channel that drops an element when full instead of suspending the sender. */
public final class OverflowChannel extends BufferedChannel {
    public final OverflowPolicy policy;

    public OverflowChannel(int capacity, OverflowPolicy policy) {
        super(capacity, policy);
        this.policy = policy;
    }
}
