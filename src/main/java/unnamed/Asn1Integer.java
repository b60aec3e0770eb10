package unnamed;

import java.io.IOException;
import java.math.BigInteger;
import java.util.Arrays;

/** Mirror of BouncyCastle's ASN1Integer for the ASN.1 copies: a two's-complement INTEGER (tag 2). */
public final class Asn1Integer extends Asn1Primitive {
    private final byte[] bytes;

    public Asn1Integer(int value) {
        bytes = BigInteger.valueOf(value).toByteArray();
    }

    /** Fails with ArithmeticException when the value does not fit an int. */
    public int intValue() {
        return new BigInteger(bytes).intValueExact();
    }

    @Override
    public void encode(DerOutputStream out, boolean withTag) throws IOException {
        out.writeEncoded(bytes, 2, withTag);
    }

    @Override
    public boolean isConstructed() {
        return false;
    }

    @Override
    public int encodedLength(boolean withTag) {
        return DerOutputStream.lengthOfEncoding(bytes.length, withTag);
    }

    @Override
    public boolean asn1Equals(Asn1Primitive other) {
        return other instanceof Asn1Integer && Arrays.equals(bytes, ((Asn1Integer) other).bytes);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(bytes);
    }
}
