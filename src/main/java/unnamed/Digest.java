package unnamed;

/**
 * A message digest fed one byte or a byte range at a time.
 */
public interface Digest {
    void updateByte(byte b);

    void update(byte[] input, int offset, int length);
}
