package unnamed;

/** A state of a knowledge feed as the feed dialog shows it: idle, in progress, done or failed. */
public abstract class FeedResult {
}
