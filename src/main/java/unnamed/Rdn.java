package unnamed;

/** Mirror of BouncyCastle's RDN for the ASN.1 copies: one relative distinguished name, a set of type-and-value pairs (value). */
public final class Rdn extends EncodableValue {
    public KeyAlgorithmParams value;

    /** The first pair, or null when the set is empty. */
    public TypeAndValue getFirst() {
        return value.elements.length == 0 ? null : TypeAndValue.getInstance(value.elements[0]);
    }

    public TypeAndValue[] getTypesAndValues() {
        TypeAndValue[] pairs = new TypeAndValue[value.elements.length];
        for (int i = 0; i < pairs.length; i++) {
            pairs[i] = TypeAndValue.getInstance(value.elements[i]);
        }
        return pairs;
    }

    @Override
    public Asn1Primitive toPrimitive() {
        return value;
    }
}
