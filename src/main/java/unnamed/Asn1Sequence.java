package unnamed;

import java.io.IOException;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Objects;

/**
 * Mirror of BouncyCastle's ASN1Sequence for the ASN.1 copies: an ordered list of elements, written
 * in definite-length form unless a subclass writes it otherwise.
 */
public abstract class Asn1Sequence extends Asn1Primitive {
    public Asn1Encodable[] elements;

    public Asn1Sequence() {
        elements = Asn1Vector.EMPTY_ELEMENTS;
    }

    public Asn1Sequence(Asn1Encodable element) {
        elements = new Asn1Encodable[] {Objects.requireNonNull(element, "'element' cannot be null")};
    }

    public Asn1Sequence(Asn1Vector vector) {
        elements = vector.copyElements();
    }

    /** A sequence, or an object whose primitive form is one; null stays null. */
    public static Asn1Sequence getInstance(Object obj) {
        if (obj == null || obj instanceof Asn1Sequence) {
            return (Asn1Sequence) obj;
        }
        if (obj instanceof Asn1Encodable && ((Asn1Encodable) obj).toPrimitive() instanceof Asn1Sequence) {
            return (Asn1Sequence) ((Asn1Encodable) obj).toPrimitive();
        }
        throw new IllegalArgumentException("unknown object in getInstance: " + obj.getClass().getName());
    }

    public int size() {
        return elements.length;
    }

    public Asn1Encodable getObjectAt(int index) {
        return elements[index];
    }

    public Enumeration getObjects() {
        return java.util.Collections.enumeration(Arrays.asList(elements));
    }

    /** The same elements as a DER sequence. */
    public Asn1Primitive toDerObject() {
        DerSequence der = new DerSequence(0);
        der.elements = elements;
        return der;
    }

    int contentsLength() {
        int length = 0;
        for (Asn1Encodable element : elements) {
            length += element.toPrimitive().computeSize(true);
        }
        return length;
    }

    @Override
    public void encode(DerOutputStream out, boolean withTag) throws IOException {
        out.writeIdentifier(0x30, withTag);
        out.writeLength(contentsLength());
        for (Asn1Encodable element : elements) {
            element.toPrimitive().encode(out, true);
        }
    }

    @Override
    public int computeSize(boolean withTag) {
        return DerOutputStream.lengthOfEncoding(contentsLength(), withTag);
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
        if (!(other instanceof Asn1Sequence) || ((Asn1Sequence) other).size() != size()) {
            return false;
        }
        for (int i = 0; i < elements.length; i++) {
            if (!elements[i].toPrimitive().asn1Equals(((Asn1Sequence) other).elements[i].toPrimitive())) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int i = elements.length;
        int hash = i + 1;
        while (--i >= 0) {
            hash = hash * 257 ^ elements[i].toPrimitive().hashCode();
        }
        return hash;
    }
}
