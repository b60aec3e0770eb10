package unnamed;

/** The feed banner is shown with this text. */
public final class BannerText extends BannerState {
    public final String text;

    public BannerText(String text) {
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
