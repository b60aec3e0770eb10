/*
 * Converts an OtherKeyAttribute between its ASN.1 SEQUENCE form and its two fields. getInstance
 * reads the object identifier and an optional second element, and toASN1Primitive builds the
 * sequence back from both fields.
 */
package unnamed;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;

/** An extra attribute of a key identifier (RFC 5652 OtherKeyAttribute): its type and optional value. */
public final class OtherKeyAttribute extends CmsStructure {
    public final ASN1ObjectIdentifier keyAttrId;
    public final ASN1Encodable keyAttr;

    public OtherKeyAttribute(ASN1ObjectIdentifier keyAttrId, ASN1Encodable keyAttr) {
        this.keyAttrId = keyAttrId;
        this.keyAttr = keyAttr;
    }

    public static OtherKeyAttribute getInstance(Object object) {
        // Null comes back as null, and an existing instance is returned unchanged, so callers can
        // pass values that are already parsed.
        if (object == null || object instanceof OtherKeyAttribute) {
            return (OtherKeyAttribute) object;
        }
        ASN1Sequence sequence = ASN1Sequence.getInstance(object);
        // A one-element sequence leaves keyAttr null, because the second element is optional.
        return new OtherKeyAttribute(ASN1ObjectIdentifier.getInstance(sequence.getObjectAt(0)),
                sequence.size() > 1 ? sequence.getObjectAt(1) : null);
    }

    @Override
    public ASN1Primitive toASN1Primitive() {
        return sequenceOf(keyAttrId, keyAttr);
    }
}
