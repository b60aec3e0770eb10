/*
 * Holds an ASN.1 pair of an algorithm identifier and a digest, read from a two-element sequence
 * and written back as a DER sequence in the same order.
 */
package unnamed;

public final class DigestInfo extends EncodableValue {
    public Asn1Identifier algorithm;
    public Asn1Encodable digest;

    /**
     * Returns an existing instance unchanged; otherwise element 0 must be an Asn1Identifier, or
     * the cast throws ClassCastException, and element 1 is kept as it is.
     */
    public static DigestInfo getInstance2(Asn1Encodable obj) {
        if (obj instanceof DigestInfo) {
            return (DigestInfo) obj;
        } else if (obj != null) {
            Asn1Sequence sequence = Asn1Sequence.getInstance(obj);
            DigestInfo digestInfo = new DigestInfo();
            digestInfo.algorithm = (Asn1Identifier) sequence.getObjectAt(0);
            digestInfo.digest = sequence.getObjectAt(1);
            return digestInfo;
        } else {
            Asn1Util.fail("null value in getInstance()");
            return null;
        }
    }

    @Override
    public final Asn1Primitive toPrimitive() {
        Asn1Vector vector = new Asn1Vector(2);
        vector.add(this.algorithm);
        vector.add(this.digest);
        DerSequence derSequence = new DerSequence(vector, 0);
        derSequence.bodyLength = -1;
        return derSequence;
    }
}
