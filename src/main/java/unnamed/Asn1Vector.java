package unnamed;

import java.util.Arrays;
import java.util.Objects;

/** Mirror of BouncyCastle's ASN1EncodableVector for the ASN.1 copies: the elements of a sequence or set being built. */
public class Asn1Vector {
    public static final Asn1Encodable[] EMPTY_ELEMENTS = new Asn1Encodable[0];

    private Asn1Encodable[] elements;
    private int count;

    public Asn1Vector(int initialCapacity) {
        elements = new Asn1Encodable[initialCapacity];
    }

    public void add(Asn1Encodable element) {
        Objects.requireNonNull(element, "'element' cannot be null");
        if (count == elements.length) {
            elements = Arrays.copyOf(elements, Math.max(4, count * 2));
        }
        elements[count++] = element;
    }

    Asn1Encodable[] copyElements() {
        return count == 0 ? EMPTY_ELEMENTS : Arrays.copyOf(elements, count);
    }
}
