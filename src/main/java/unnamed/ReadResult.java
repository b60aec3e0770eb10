package unnamed;

/** The bytes read from a range. */
public final class ReadResult {
    public final byte[] data;

    public ReadResult(byte[] data) {
        this.data = data;
    }
}
