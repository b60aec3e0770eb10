package unnamed;

/** The feed banner is shown with this text; to the feed dialog it is the feed's progress. */
public final class BannerText extends FeedProgress {
    public final String text;

    public BannerText(String text) {
        super(text);
        this.text = text;
    }

    @Override
    public boolean equals(Object other) {
        return this == other || other instanceof BannerText && java.util.Objects.equals(text, ((BannerText) other).text);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hashCode(text);
    }

    @Override
    public String toString() {
        return "BannerText(text=" + text + ")";
    }
}
