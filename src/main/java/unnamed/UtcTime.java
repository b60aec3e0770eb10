/*
 * ASN.1 UTCTime primitive that keeps its raw character bytes. Construction checks only that there
 * are at least two bytes and that the first two are ASCII digits. Comparing, hashing, encoding and
 * printing all work from those same bytes.
 */
package unnamed;

import java.io.IOException;
import java.util.Arrays;

public final class UtcTime extends Asn1Primitive {
    public final byte[] bytes;

    public UtcTime(byte[] bytes) {
        // Inputs shorter than two bytes fail before the digit check, which reads indices 0 and 1.
        if (bytes.length < 2) {
            Errors.fail("UTCTime string too short");
            throw null;
        }
        this.bytes = bytes;
        // The first two characters must be decimal digits
        if (bytes.length > 0 && bytes[0] >= 48 && bytes[0] <= 57
                && bytes.length > 1 && bytes[1] >= 48 && bytes[1] <= 57) {
            return;
        }
        Errors.fail("illegal characters in UTCTime string");
        throw null;
    }

    @Override
    public final boolean asn1Equals(Asn1Primitive other) {
        if (!(other instanceof UtcTime)) {
            return false;
        }
        // Equality is byte-for-byte, so the same instant written in two forms, for example with
        // and without seconds, compares unequal.
        return Arrays.equals(this.bytes, ((UtcTime) other).bytes);
    }

    @Override
    public final int hashCode() {
        return ByteUtils.hashBytes(this.bytes);
    }

    @Override
    public final void encode(DerOutputStream out, boolean withTag) throws IOException {
        // 23 is the universal ASN.1 tag number for UTCTime, and the stored bytes are written as
        // the content octets.
        out.writeEncoded(this.bytes, 23, withTag);
    }

    @Override
    public final boolean isConstructed() {
        return false;
    }

    @Override
    public final String toString() {
        return AsciiCaseUtil.latin1ToString(this.bytes);
    }

    @Override
    public final int encodedLength(boolean withTag) {
        return DerOutputStream.lengthOfEncoding(this.bytes.length, withTag);
    }
}
