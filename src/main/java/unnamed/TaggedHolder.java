/*
 * ASN.1 CHOICE wrapper that holds one EncodableValue and encodes as that value's primitive;
 * getInstance converts supported inputs into a holder.
 */
package unnamed;

import org.bouncycastle.asn1.ASN1Choice;

public final class TaggedHolder extends EncodableValue implements ASN1Choice {
    public EncodableValue value;

    public TaggedHolder(Asn1Primitive primitive) {
        value = primitive;
    }

    public static TaggedHolder getInstance(Asn1Encodable asn1Encodable) {
        // null and existing holders are returned unchanged, while sequences and KeyAlgorithmParams
        // are wrapped.
        if (asn1Encodable == null || (asn1Encodable instanceof TaggedHolder)) {
            return (TaggedHolder)asn1Encodable;
        }
        if (asn1Encodable instanceof Asn1Sequence) {
            return new TaggedHolder((Asn1Sequence)asn1Encodable);
        }
        if (asn1Encodable instanceof KeyAlgorithmParams) {
            return new TaggedHolder((KeyAlgorithmParams)asn1Encodable);
        }
        // Any other type is passed to Asn1Util.fail; the null below is returned only if fail
        // returns normally.
        Asn1Util.fail("unknown object in factory: ".concat(asn1Encodable.getClass().getName()));
        return null;
    }

    @Override
    public final Asn1Primitive toPrimitive() {
        return value.toPrimitive();
    }

    /**
     * Leaves value null, so value must be set before toPrimitive is called.
     */
    public TaggedHolder() {
    }
}
