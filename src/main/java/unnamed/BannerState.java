package unnamed;

/**
 * What the feed banner above the input shows: BannerText while background feeding runs (its
 * text scrolls); any other state (FeedIdle, a feed's result) hides it. The feed dialog reads the
 * same states as FeedResult.
 */
public abstract class BannerState {
}
