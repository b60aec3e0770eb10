/*
 * ASN.1 BIT STRING that can be built either from raw bytes or from child bit strings. In every
 * instance, contents starts with a pad-bit count followed by the data bytes. concatBits merges the
 * children into that layout. encode writes a primitive tag-3 string, or a constructed tag-35
 * string with indefinite length and end-of-contents octets. encodedLength follows the same
 * branches, so the two must be changed together.
 */
package unnamed;

import java.io.IOException;

public final class NestedBitString extends BitStringBase {

    /**
     * Non-null only when the string was built from parts. In that case isConstructed is true at
     * any size, and encode writes the children as they are.
     */
    public final BitStringBase[] children;

    public NestedBitString(BitStringBase[] bitStringBaseArr) {
        super(concatBits(bitStringBaseArr), false);
        this.children = bitStringBaseArr;
    }

    public static byte[] concatBits(BitStringBase[] bitStringBaseArr) {
        // With no parts, the result is the single byte {0}: zero pad bits and no data.
        if (bitStringBaseArr.length == 0) {
            return new byte[]{0};
        }

        if (bitStringBaseArr.length == 1) {
            // With one part, that part's own contents array is returned rather than a copy.
            return bitStringBaseArr[0].contents;
        }

        int totalLength = 0;
        int lastIndex = bitStringBaseArr.length - 1;

        // The leading byte of each part holds its pad-bit count.
        for (int i2 = 0; i2 < lastIndex; i2++) {
            byte[] data = bitStringBaseArr[i2].contents;
            if (data[0] != 0) {
                Asn1Util.fail("only the last nested bitstring can have padding");
                return null;
            }
            // Each earlier part adds its data bytes without the pad byte. For parts of lengths 3,
            // 4 and 2, totalLength becomes 2 + 3 = 5, and the result has 2 + 5 = 7 bytes.
            totalLength += data.length - 1;
        }

        byte[] lastArray = bitStringBaseArr[lastIndex].contents;
        byte lastByte = lastArray[0];

        byte[] result = new byte[lastArray.length + totalLength];
        // The pad count comes from the last part, since only the final byte of the merged string
        // may be partial.
        result[0] = lastByte;

        int offset = 1;
        int index = 0;

        while (index < bitStringBaseArr.length) {
            byte[] data = bitStringBaseArr[index].contents;
            int length = data.length - 1;
            // Copying starts at index 1 of each part, skipping its pad byte; the last part is
            // copied by the same loop.
            System.arraycopy(data, 1, result, offset, length);
            offset += length;
            index++;
        }

        return result;
    }

    @Override
    public final void encode(DerOutputStream derOutputStream, boolean z) throws IOException {
        byte[] bArr = this.contents;

        if (!isConstructed()) {
            derOutputStream.writeIdentifier(3, z);
            int length = bArr.length;
            derOutputStream.writeLength(length);
            derOutputStream.write(bArr, 0, length);
            return;
        }

        derOutputStream.writeIdentifier(35, z);
        // indefinite length form
        derOutputStream.writeByte(128);

        BitStringBase[] bitStringBaseArr = this.children;

        if (bitStringBaseArr != null) {
            derOutputStream.writeElements(bitStringBaseArr);
        } else if (bArr.length >= 2) {
            byte b = bArr[0];
            int length2 = bArr.length - 1;
            int totalBytes = bArr.length;

            // Segments of 999 data bytes, each preceded by a zero pad-bit byte.
            while (length2 > 999) {
                derOutputStream.writeByte(3);
                derOutputStream.writeLength(1000);
                derOutputStream.writeByte(0);
                derOutputStream.write(bArr, totalBytes - length2, 999);
                length2 -= 999;
            }

            derOutputStream.writeByte(3);
            derOutputStream.writeLength(length2 + 1);
            derOutputStream.writeByte(b);
            derOutputStream.write(bArr, totalBytes - length2, length2);
        }

        // end-of-contents octets
        derOutputStream.writeByte(0);
        derOutputStream.writeByte(0);
    }

    /**
     * More than 1000 content bytes means more than 999 data bytes, which is the most a single
     * segment in encode carries.
     */
    @Override
    public final boolean isConstructed() {
        return this.children != null || this.contents.length > 1000;
    }

    @Override
    public final int encodedLength(boolean z) {
        if (!isConstructed()) {
            return DerOutputStream.lengthOfEncoding(this.contents.length, z);
        }

        // The base counts the identifier (when z is true), the 0x80 length byte and the two
        // end-of-contents bytes.
        int i = z ? 4 : 3;
        BitStringBase[] bitStringBaseArr = this.children;

        if (bitStringBaseArr != null) {
            for (int i2 = 0; i2 < bitStringBaseArr.length; i2++) {
                i += bitStringBaseArr[i2].encodedLength(true);
            }
            return i;
        }

        byte[] bArr = this.contents;

        if (bArr.length < 2) {
            return i;
        }

        // Counts the full 999-byte segments, matching the loop in encode: for 2500 bytes, (2500 -
        // 2) / 999 = 2 full segments, and the last one encodes 2500 - 1998 = 502 bytes.
        int length = (bArr.length - 2) / 999;
        return i + (length * DerOutputStream.lengthOfEncoding(1000, true)) +
                DerOutputStream.lengthOfEncoding(bArr.length - (length * 999), true);
    }

    /**
     * Built from raw bytes, so whether it is constructed depends only on its size.
     */
    public NestedBitString(byte[] bytes, int padBits) {
        super(bytes, padBits);
        this.children = null;
    }
}
