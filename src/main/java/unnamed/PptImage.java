/*
 * A value type pairing an image name with a path; equality and hashing use both fields, and both
 * must be non-null, or equals and hashCode throw.
 */
package unnamed;

public final class PptImage {
    public final String name;
    public final String path;

    public PptImage(String name, String path) {
        this.name = name;
        this.path = path;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        return (object instanceof PptImage) && this.name.equals(((PptImage) object).name) && this.path.equals(((PptImage) object).path);
    }

    @Override
    public final int hashCode() {
        // This is the usual 31-multiplier combination, so two images with equal name and path
        // always hash alike.
        return (this.name.hashCode() * 31) + this.path.hashCode();
    }

    @Override
    public final String toString() {
        return FormatUtils.concat("PptImage(name=", this.name, ", path=", this.path, ")");
    }
}
