package unnamed;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1Primitive;

/** A recipient of a kind this code does not know (RFC 5652 OtherRecipientInfo, tagged [4]). */
public final class OtherRecipientInfo extends CmsStructure {
    public ASN1ObjectIdentifier oriType;
    public ASN1Encodable oriValue;

    @Override
    public ASN1Primitive toASN1Primitive() {
        return sequenceOf(oriType, oriValue);
    }
}
