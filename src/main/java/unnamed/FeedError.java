package unnamed;

/** The feed failed; message is the text for the user. */
public final class FeedError extends FeedResult {
    public final String message;

    public FeedError(String message) {
        this.message = message;
    }
}
