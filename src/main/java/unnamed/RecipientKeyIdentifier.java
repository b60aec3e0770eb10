package unnamed;

import org.bouncycastle.asn1.ASN1GeneralizedTime;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Primitive;

/** A recipient key named by its subject key id, with an optional date and attribute (RFC 5652 RecipientKeyIdentifier). */
public final class RecipientKeyIdentifier extends CmsStructure {
    public ASN1OctetString subjectKeyId;
    public ASN1GeneralizedTime date;
    public OtherKeyAttribute other;

    @Override
    public ASN1Primitive toASN1Primitive() {
        return sequenceOf(subjectKeyId, date, other);
    }
}
