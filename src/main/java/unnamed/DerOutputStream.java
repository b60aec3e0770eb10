package unnamed;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Mirror of BouncyCastle's ASN1OutputStream for the ASN.1 copies: identifier octets (low tag
 * numbers), definite lengths in short or long form, contents, and indefinite-length constructions.
 */
public class DerOutputStream {
    private final OutputStream out;

    public DerOutputStream(OutputStream out) {
        this.out = out;
    }

    public void writeByte(int b) throws IOException {
        out.write(b);
    }

    public void write(byte[] bytes, int offset, int length) throws IOException {
        out.write(bytes, offset, length);
    }

    public void writeIdentifier(int identifier, boolean withTag) throws IOException {
        if (withTag) {
            writeByte(identifier);
        }
    }

    public void writeLength(int length) throws IOException {
        if (length < 128) {
            writeByte(length);
            return;
        }
        int size = lengthOfLength(length) - 1;
        writeByte(0x80 | size);
        for (int shift = (size - 1) * 8; shift >= 0; shift -= 8) {
            writeByte(length >> shift);
        }
    }

    /** A primitive encoding: identifier, definite length, contents. */
    public void writeEncoded(byte[] contents, int identifier, boolean withTag) throws IOException {
        writeIdentifier(identifier, withTag);
        writeLength(contents.length);
        write(contents, 0, contents.length);
    }

    /** A constructed encoding of indefinite length: identifier, 0x80, the elements, two zero octets. */
    public void writeElements(boolean withTag, int identifier, Asn1Encodable[] elements) throws IOException {
        writeIdentifier(identifier, withTag);
        writeByte(0x80);
        for (Asn1Encodable element : elements) {
            element.toPrimitive().encode(this, true);
        }
        writeByte(0);
        writeByte(0);
    }

    /** Each element's whole encoding, one after the other. */
    public void writeElements(Asn1Primitive[] elements) throws IOException {
        for (Asn1Primitive element : elements) {
            element.encode(this, true);
        }
    }

    /** The size of a definite-length encoding of contentsLength octets. */
    public static int lengthOfEncoding(int contentsLength, boolean withTag) {
        return (withTag ? 1 : 0) + lengthOfLength(contentsLength) + contentsLength;
    }

    private static int lengthOfLength(int length) {
        return length < 128 ? 1 : 1 + (32 - Integer.numberOfLeadingZeros(length) + 7) / 8;
    }
}
