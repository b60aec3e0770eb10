package unnamed;

import java.io.IOException;

/**
 * Mirror of BouncyCastle's ASN1Set for the ASN.1 copies: an unordered collection of elements;
 * each kind of set writes its own encoding.
 */
public abstract class KeyAlgorithmParams extends Asn1Primitive {
    public final Asn1Encodable[] elements;

    public KeyAlgorithmParams(Asn1Vector vector) {
        elements = vector.copyElements();
    }

    /** isSorted: the elements are already in DER order (only DER sets care). */
    public KeyAlgorithmParams(boolean isSorted, Asn1Encodable[] elements) {
        this.elements = elements;
    }

    /** A set, or an object whose primitive form is one; null stays null. */
    public static KeyAlgorithmParams getInstance(Object obj) {
        if (obj == null || obj instanceof KeyAlgorithmParams) {
            return (KeyAlgorithmParams) obj;
        }
        if (obj instanceof Asn1Encodable && ((Asn1Encodable) obj).toPrimitive() instanceof KeyAlgorithmParams) {
            return (KeyAlgorithmParams) ((Asn1Encodable) obj).toPrimitive();
        }
        throw new IllegalArgumentException("unknown object in getInstance: " + obj.getClass().getName());
    }

    public abstract void writeTo(DerOutputStream out, boolean withTag) throws IOException;

    @Override
    public abstract int computeSize(boolean withTag);

    @Override
    public final void encode(DerOutputStream out, boolean withTag) throws IOException {
        writeTo(out, withTag);
    }

    @Override
    public final int encodedLength(boolean withTag) {
        return computeSize(withTag);
    }

    @Override
    public final boolean isConstructed() {
        return true;
    }

    @Override
    public final boolean asn1Equals(Asn1Primitive other) {
        if (!(other instanceof KeyAlgorithmParams) || ((KeyAlgorithmParams) other).elements.length != elements.length) {
            return false;
        }
        for (int i = 0; i < elements.length; i++) {
            if (!elements[i].toPrimitive().asn1Equals(((KeyAlgorithmParams) other).elements[i].toPrimitive())) {
                return false;
            }
        }
        return true;
    }

    /** The order of the elements does not change the hash. */
    @Override
    public final int hashCode() {
        int hash = elements.length + 1;
        for (Asn1Encodable element : elements) {
            hash += element.toPrimitive().hashCode();
        }
        return hash;
    }
}
