package unnamed;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Mirror of BouncyCastle's ASN1Primitive for the ASN.1 copies (bcprov's own can't be subclassed
 * outside its package): a value that writes its own encoding, with or without its identifier.
 */
public abstract class Asn1Primitive extends EncodableValue {
    @Override
    public final Asn1Primitive toPrimitive() {
        return this;
    }

    public void encodeTo(OutputStream out) throws IOException {
        encode(new DerOutputStream(out), true);
    }

    /** The size of the whole encoding; sequences and sets compute theirs here. */
    public int computeSize(boolean withTag) {
        return encodedLength(withTag);
    }

    public abstract boolean asn1Equals(Asn1Primitive other);

    public abstract void encode(DerOutputStream out, boolean withTag) throws IOException;

    public abstract boolean isConstructed();

    public abstract int encodedLength(boolean withTag);

    @Override
    public abstract int hashCode();
}
