package unnamed;

/** Mirror of BouncyCastle's AttributeTypeAndValue for the ASN.1 copies: an attribute type (algorithm) and its value (digest). */
public final class TypeAndValue extends EncodableValue {
    public final Asn1Identifier algorithm;
    public final Asn1Encodable digest;

    private TypeAndValue(Asn1Identifier algorithm, Asn1Encodable digest) {
        this.algorithm = algorithm;
        this.digest = digest;
    }

    /** A TypeAndValue as it is, or one read from a sequence of type and value. */
    public static TypeAndValue getInstance(Object obj) {
        if (obj instanceof TypeAndValue) {
            return (TypeAndValue) obj;
        }
        Asn1Sequence sequence = Asn1Sequence.getInstance(obj);
        if (sequence == null) {
            throw new IllegalArgumentException("null value in getInstance()");
        }
        return new TypeAndValue((Asn1Identifier) sequence.getObjectAt(0), sequence.getObjectAt(1));
    }

    @Override
    public Asn1Primitive toPrimitive() {
        Asn1Vector vector = new Asn1Vector(2);
        vector.add(algorithm);
        vector.add(digest);
        return new DerSequence(vector, 0);
    }
}
