package unnamed;

/**
 * One attachment shown under a sent message: its name and, for a picture, the stored copy's path
 * (relative to filesDir, see ImageStore); null for other files.
 */
public final class AttachmentItem {
    public final String name;
    public final String imagePath;

    public AttachmentItem(String name, String imagePath) {
        this.name = name;
        this.imagePath = imagePath;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof AttachmentItem)) {
            return false;
        }
        AttachmentItem that = (AttachmentItem) other;
        return java.util.Objects.equals(name, that.name) && java.util.Objects.equals(imagePath, that.imagePath);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(name, imagePath);
    }

    @Override
    public String toString() {
        return "AttachmentItem(name=" + name + ", imagePath=" + imagePath + ")";
    }
}
