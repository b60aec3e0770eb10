/*
 * Key blob that concatenates five byte arrays into one new array, in argument order.
 */
package unnamed;

public final class CombinedBytes extends KeyBlobBase {
    public final byte[] combined;

    public CombinedBytes(KeyParams params, byte[] first, byte[] second, byte[] third, byte[] fourth, byte[] fifth) {
        super(params);
        // Offsets accumulate the lengths copied so far; for parts of lengths 2, 3, 1, 4 and 5 they
        // start at 0, 2, 5, 6 and 10 in a 15-byte result.
        this.combined = new byte[first.length + second.length + third.length + fourth.length + fifth.length];
        System.arraycopy(first, 0, this.combined, 0, first.length);
        int length = first.length;
        System.arraycopy(second, 0, this.combined, length, second.length);
        int thirdOffset = length + second.length;
        System.arraycopy(third, 0, this.combined, thirdOffset, third.length);
        int fourthOffset = thirdOffset + third.length;
        System.arraycopy(fourth, 0, this.combined, fourthOffset, fourth.length);
        System.arraycopy(fifth, 0, this.combined, fourthOffset + fourth.length, fifth.length);
    }
}
