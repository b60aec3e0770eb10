/*
 * Bundles a byte array with a separate length value and an end-of-stream flag, all fixed in the
 * constructor.
 */
package unnamed;

public final class ByteChunk {

    public final int length;

    public final byte[] data;

    public final boolean endOfStream;


    public ByteChunk(byte[] data, int length, boolean endOfStream) {
        this.length = length;
        this.data = data;
        this.endOfStream = endOfStream;
    }
}
