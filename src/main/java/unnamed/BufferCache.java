/*
 * Holds four volatile array references, three char arrays and one byte array, so a write from one
 * thread is seen by the others.
 */
package unnamed;

public final class BufferCache {
    public volatile char[] charBuffer;
    public volatile char[] charBufferAlt;
    public volatile char[] charBufferThird;
    public volatile byte[] byteBuffer;
}
