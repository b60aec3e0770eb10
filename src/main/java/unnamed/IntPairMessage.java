/*
 * Holds two integers and a GF2Matrix read from a three-element ASN.1 sequence, and encodes them
 * back as a DER sequence.
 */
package unnamed;

import org.bouncycastle.pqc.legacy.math.linearalgebra.GF2Matrix;

public final class IntPairMessage extends EncodableValue {
    public final int start;
    public final int end;
    public final GF2Matrix bounds;

    /**
     * Elements 0 and 1 must be integers and element 2 an octet string, or the casts throw.
     */
    public IntPairMessage(Asn1Sequence asn1Sequence) {
        this.start = ((Asn1Integer) asn1Sequence.getObjectAt(0)).intValue();
        this.end = ((Asn1Integer) asn1Sequence.getObjectAt(1)).intValue();
        this.bounds = new GF2Matrix(((OctetString) asn1Sequence.getObjectAt(2)).contents);
    }

    @Override
    public final Asn1Primitive toPrimitive() {
        // Elements are added in the order the constructor reads them, so both sides agree on
        // positions.
        Asn1Vector asn1Vector = new Asn1Vector((byte) 0);
        asn1Vector.add(new Asn1Integer(this.start));
        asn1Vector.add(new Asn1Integer(this.end));
        asn1Vector.add(new DerOctetString(this.bounds.getEncoded()));
        DerSequence derSequence = new DerSequence(asn1Vector, 0);
        derSequence.bodyLength = -1;
        return derSequence;
    }
}
