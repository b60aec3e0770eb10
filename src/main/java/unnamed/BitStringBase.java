/*
 * Keeps an ASN.1 BIT STRING as a single array, so encoding writes it unchanged under tag 3, and
 * equality and hashing compare whole arrays. One constructor adopts a finished array and checks it
 * only on request. The other builds the array from bare data and a pad count.
 */
package unnamed;

import java.io.IOException;
import java.util.Arrays;
import java.util.Objects;

/**
 * Mirror of BouncyCastle's ASN1BitString for the ASN.1 copies: contents holds the count of unused
 * (pad) bits of the last octet, then the data octets; written in primitive form (tag 3).
 */
public class BitStringBase extends Asn1Primitive {
    public final byte[] contents;

    /** contents already starts with its pad count; check tests that count. */
    public BitStringBase(byte[] contents, boolean check) {
        if (check) {
            if (Objects.requireNonNull(contents, "'contents' cannot be null").length < 1) {
                throw new IllegalArgumentException("'contents' cannot be empty");
            }
            // Masked to 0..255, so a byte such as 0xF8 reads as 248 and fails the greater-than-7
            // test instead of passing as a negative number.
            int padBits = contents[0] & 0xFF;
            // A lone pad byte such as {3} has no data octet to pad and is rejected; {0}, an empty
            // bit string, passes.
            if (padBits > 0 && contents.length < 2) {
                throw new IllegalArgumentException("zero length data with non-zero pad bits");
            }
            if (padBits > 7) {
                throw new IllegalArgumentException("pad bits cannot be greater than 7 or less than 0");
            }
        }
        // The caller's array is kept, not copied, so later writes to it change this value; with
        // check false no test runs at all.
        this.contents = contents;
    }

    public BitStringBase(byte[] data, int padBits) {
        Objects.requireNonNull(data, "'data' cannot be null");
        if (data.length == 0 && padBits != 0) {
            throw new IllegalArgumentException("zero length data with non-zero pad bits");
        }
        if (padBits > 7 || padBits < 0) {
            throw new IllegalArgumentException("pad bits cannot be greater than 7 or less than 0");
        }
        // One extra slot goes up front for the pad count: data {0xA0} with 5 pad bits becomes {5,
        // 0xA0}.
        contents = new byte[data.length + 1];
        contents[0] = (byte) padBits;
        System.arraycopy(data, 0, contents, 1, data.length);
    }

    @Override
    public void encode(DerOutputStream out, boolean withTag) throws IOException {
        out.writeEncoded(contents, 3, withTag);
    }

    @Override
    public boolean isConstructed() {
        return false;
    }

    @Override
    public int encodedLength(boolean withTag) {
        // The length counts the pad byte as well, matching what encode writes.
        return DerOutputStream.lengthOfEncoding(contents.length, withTag);
    }

    @Override
    public final boolean asn1Equals(Asn1Primitive other) {
        return other instanceof BitStringBase && Arrays.equals(contents, ((BitStringBase) other).contents);
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(contents);
    }
}
