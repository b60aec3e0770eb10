package unnamed;

/**
 * Defensive copies of byte arrays; null stays null.
 */
public final class ByteArrays {
    private ByteArrays() {
    }

    public static byte[] copy(byte[] data) {
        return data == null ? null : data.clone();
    }
}
