package unnamed;

/**
 * A state of a knowledge feed as the feed dialog shows it: idle, in progress, done or failed. The
 * view model's progressState holds it; the banner shows the progress ones (BannerText).
 */
public abstract class FeedResult extends BannerState {
}
