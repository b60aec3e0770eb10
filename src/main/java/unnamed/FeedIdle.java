package unnamed;

/** No feed is running. */
public final class FeedIdle extends FeedResult {
    public static final FeedIdle INSTANCE = new FeedIdle();
}
