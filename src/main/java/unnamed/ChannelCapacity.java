package unnamed;

/** The buffer size of a channel made with the default ("buffered") capacity, as kotlinx's. */
public final class ChannelCapacity {
    public static final int DEFAULT = 64;

    private ChannelCapacity() {
    }
}
