package unnamed;

/**
 * What the feed banner above the input shows: BannerText while background feeding runs (its
 * text scrolls), HIDDEN otherwise.
 */
public abstract class BannerState {
    public static final BannerState HIDDEN = new BannerState() {
        @Override
        public String toString() {
            return "Hidden";
        }
    };
}
