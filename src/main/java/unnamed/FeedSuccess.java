package unnamed;

/** The feed finished; message says what was stored. */
public final class FeedSuccess extends FeedResult {
    public final String message;

    public FeedSuccess(String message) {
        this.message = message;
    }
}
