/*
 * Content item for an image at a path, with its pixel width and height, giving value equality,
 * hashing and a readable string.
 */
package unnamed;

public final class Image extends ContentItem
{
    public final String path;
    public final int widthPx;
    public final int heightPx;
    
    public Image(final String path, final int widthPx, final int heightPx) {
        super();
        this.path = path;
        this.widthPx = widthPx;
        this.heightPx = heightPx;
    }
    
    @Override
    public final boolean equals(final Object other) {
        if (this != other) {
            if (!(other instanceof Image)) {
                return false;
            }
            final Image image = (Image)other;
            // path is dereferenced, so it must be non-null.
            if (!this.path.equals(image.path) || this.widthPx != image.widthPx || this.heightPx != image.heightPx) {
                return false;
            }
        }
        return true;
    }
    
    @Override
    public final int hashCode() {
        // Folds path, width and height with multiplier 31. For example, a path hash of 1, width 2
        // and height 3 gives (1*31+2)*31+3 = 1026.
        return Integer.hashCode(this.heightPx) + (Integer.hashCode(this.widthPx) + this.path.hashCode() * 31) * 31;
    }
    
    @Override
    public final String toString() {
        final StringBuilder append = new StringBuilder("Image(path=").append(this.path).append(", widthPx=").append(this.widthPx).append(", heightPx=");
        append.append(this.heightPx);
        append.append(')');
        return append.toString();
    }
}
