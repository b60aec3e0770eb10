package unnamed;

import java.io.IOException;
import java.util.Arrays;
import java.util.Objects;

/** Mirror of BouncyCastle's ASN1OctetString for the ASN.1 copies: a string of octets (contents). */
public abstract class OctetString extends Asn1Primitive {
    public static final byte[] EMPTY = new byte[0];

    public final byte[] contents;

    public OctetString(byte[] contents) {
        this.contents = Objects.requireNonNull(contents, "'string' cannot be null");
    }

    /** Written as a constructed string of parts rather than in primitive form. */
    public abstract boolean isChunked();

    public abstract void writeTo(DerOutputStream out, boolean withTag) throws IOException;

    @Override
    public final void encode(DerOutputStream out, boolean withTag) throws IOException {
        writeTo(out, withTag);
    }

    @Override
    public final boolean isConstructed() {
        return isChunked();
    }

    @Override
    public final boolean asn1Equals(Asn1Primitive other) {
        return other instanceof OctetString && Arrays.equals(contents, ((OctetString) other).contents);
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(contents);
    }
}
