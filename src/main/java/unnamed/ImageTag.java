package unnamed;

/**
 * A bracket tag of the outline ([prefix:…] or [keyword:…]) and whether the picture it names may
 * be cropped to fit.
 */
public final class ImageTag {
    public final String prefix;
    public final String keyword;
    public final boolean cropped;

    public ImageTag(String prefix, String keyword, boolean cropped) {
        this.prefix = prefix;
        this.keyword = keyword;
        this.cropped = cropped;
    }
}
