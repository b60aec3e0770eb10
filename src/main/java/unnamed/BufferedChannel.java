package unnamed;

import kotlinx.coroutines.channels.Channel;
import kotlinx.coroutines.channels.ChannelKt;

/**
 * A channel that buffers capacity elements and suspends senders when full (0 is a rendezvous,
 * Integer.MAX_VALUE unlimited), on kotlinx's channels. AppUtils.createChannel picks it.
 */
public class BufferedChannel {
    /** Marks a segment slot that holds no element yet. */
    public static final Object SEGMENT_MARKER = new MarkerSymbol("NULL_SEGMENT", (byte) 1);
    public final int capacity;
    public final Channel<Object> channel;

    public BufferedChannel(int capacity) {
        this(capacity, OverflowPolicy.SUSPEND);
    }

    protected BufferedChannel(int capacity, OverflowPolicy policy) {
        this.capacity = capacity;
        this.channel = ChannelKt.Channel(capacity, policy.overflow, null);
    }
}
