package unnamed;

/** The feed is running; progress is the line to show. */
public class FeedProgress extends FeedResult {
    public final String progress;

    public FeedProgress(String progress) {
        this.progress = progress;
    }
}
