/*
 * Holds Base64 settings (line length, URL-safe flag, padding flag) and computes the encoded size
 * for an input length, adding two separator bytes per completed line when padding is set.
 */
package unnamed;

public class Base64Encoder {
    public static final DefaultBase64Encoder STANDARD = new DefaultBase64Encoder(-1, false, false);
    public static final byte[] CRLF = {13, 10};

    static {
        new Base64Encoder(-1, true, false);
        new Base64Encoder(76, false, true);
        new Base64Encoder(64, false, true);
    }

    public final int chunkSize;
    public final boolean padding;
    public final boolean urlSafe;
    public final int lineLength;

    /**
     * Rejects urlSafe combined with padding; chunkSize is lineLength divided by 4, so a lineLength
     * of -1 gives 0.
     */
    public Base64Encoder(int lineLength, boolean urlSafe, boolean padding) {
        this.urlSafe = urlSafe;
        this.padding = padding;
        this.lineLength = lineLength;
        if (urlSafe && padding) {
            Asn1Util.illegalArgument("Failed requirement.");
            throw null;
        }
        this.chunkSize = lineLength / 4;
    }


    /**
     * Every 3 input bytes become 4 characters and a partial group still takes 4; 10 input bytes
     * give 3 full groups plus a remainder, so 16 characters.
     */
    public final int encodedLength(int inputLength) {
        int fullGroups = inputLength / 3;
        boolean hasRemainder = inputLength % 3 != 0;
        int base = fullGroups * 4;
        int length = hasRemainder ? base + 4 : base;
        int result = -1;
        if (length >= 0) {
            if (this.padding) {
                // two separator bytes for every completed line
                int lineLength = this.lineLength;
                // Using length - 1 counts only lines followed by another line, so 152 characters
                // at lineLength 76 gain 2 bytes, not 4.
                length += ((length - 1) / lineLength) * 2;
            }
            result = length;
        }
        // A negative length, as from int overflow on very large inputs, leaves result at -1 and is
        // reported as too big.
        if (result >= 0) {
            return result;
        }
        Asn1Util.illegalArgument("Input is too big");
        return 0;
    }

}
