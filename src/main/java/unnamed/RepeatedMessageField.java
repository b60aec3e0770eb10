/*
 * Encodes an ASN.1 SEQUENCE with DER tag 48 over its elements, and computes its encoded size by
 * adding each element's tagged size to a fixed base.
 */
package unnamed;

import java.io.IOException;

public final class RepeatedMessageField extends Asn1Sequence {
    public RepeatedMessageField() {
    }

    public RepeatedMessageField(Asn1Encodable vec) {
        super(vec);
    }

    public RepeatedMessageField(Asn1Vector v) {
        super(v);
    }

    @Override
    public final void encode(DerOutputStream out, boolean withTag) throws IOException {
        out.writeElements(withTag, 48, this.elements);
    }

    @Override
    public final int computeSize(boolean withTag) {
        // The base is 4 when the outer tag is written and 3 when it is not, one less.
        int i = withTag ? 4 : 3;
        for (Asn1Encodable e : this.elements) {
            // Elements are always sized with their own tags included, matching how writeElements
            // emits them inside the sequence.
            i += e.toPrimitive().computeSize(true);
        }
        return i;
    }
}
