/*
 * Base for ASN.1 values that delegates equality, hashing and both byte encodings to the primitive
 * built by toPrimitive. Subclasses supply only toPrimitive.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public abstract class EncodableValue implements Asn1Encodable, Encodable {

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        // Any Asn1Encodable can compare equal, not just subclasses, because the check compares
        // their primitives with asn1Equals.
        if (!(o instanceof Asn1Encodable)) {
            return false;
        }

        Asn1Encodable other = (Asn1Encodable) o;

        return toPrimitive().asn1Equals(other.toPrimitive());
    }

    public final byte[] encodeBytes() throws IOException {
        var bOut = new ByteArrayOutputStream();
        var misc = toPrimitive();
        // Uses the primitive's own encodeTo on a plain buffer, whereas getEncoded wraps the buffer
        // in a DerOutputStream and calls encode with true.
        misc.encodeTo(bOut);
        return bOut.toByteArray();
    }

	@Override
	public final byte[] getEncoded() throws IOException {
        var bOut = new ByteArrayOutputStream();
        var derOut = new DerOutputStream(bOut);
        var misc = toPrimitive();
        misc.encode(derOut, true);
        return bOut.toByteArray();
    }

    public int hashCode() {
        // Hashing the primitive keeps equal primitives hashing alike, in line with equals.
        return toPrimitive().hashCode();
    }

    public abstract Asn1Primitive toPrimitive();
}
