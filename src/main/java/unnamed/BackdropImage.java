package unnamed;

/** The bytes of a backdrop image and its format ("png" or "jpeg"). */
public final class BackdropImage {
    public final byte[] bytes;
    public final String format;

    public BackdropImage(byte[] bytes, String format) {
        this.bytes = bytes;
        this.format = format;
    }
}
