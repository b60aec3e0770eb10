package unnamed;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Arrays;
import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;

/**
 * Mirror of BouncyCastle's ASN1ObjectIdentifier for the ASN.1 copies (tag 6); bcprov's own
 * checks the dotted form, makes branches and encodes the arcs.
 */
public final class Asn1Identifier extends Asn1Primitive {
    /** The dotted form, e.g. "1.3.6.1.4.1.8301.3.1.3.4.1". */
    public final String value;
    private final byte[] contents;

    public Asn1Identifier(String identifier) {
        this(new ASN1ObjectIdentifier(identifier));
    }

    public Asn1Identifier(Asn1Identifier parent, String branch) {
        this(new ASN1ObjectIdentifier(parent.value).branch(branch));
    }

    private Asn1Identifier(ASN1ObjectIdentifier oid) {
        value = oid.getId();
        try {
            byte[] der = oid.getEncoded(ASN1Encoding.DER);
            int header = (der[1] & 0x80) == 0 ? 2 : 2 + (der[1] & 0x7F);
            contents = Arrays.copyOfRange(der, header, der.length);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public boolean matches(Asn1Identifier other) {
        return asn1Equals(other);
    }

    @Override
    public void encode(DerOutputStream out, boolean withTag) throws IOException {
        out.writeEncoded(contents, 6, withTag);
    }

    @Override
    public boolean isConstructed() {
        return false;
    }

    @Override
    public int encodedLength(boolean withTag) {
        return DerOutputStream.lengthOfEncoding(contents.length, withTag);
    }

    @Override
    public boolean asn1Equals(Asn1Primitive other) {
        return other instanceof Asn1Identifier && value.equals(((Asn1Identifier) other).value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public String toString() {
        return value;
    }
}
