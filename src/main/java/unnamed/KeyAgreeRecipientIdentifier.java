package unnamed;

import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.DERTaggedObject;

/**
 * Who a key-agreement key is for (RFC 5652 KeyAgreeRecipientIdentifier): issuer and serial
 * number, or a [0] recipient key identifier; exactly one is set.
 */
public final class KeyAgreeRecipientIdentifier extends CmsStructure {
    public IssuerAndSerialNumber issuerSerial;
    public RecipientKeyIdentifier keyIdentifier;

    @Override
    public ASN1Primitive toASN1Primitive() {
        return issuerSerial != null ? issuerSerial.toASN1Primitive() : new DERTaggedObject(false, 0, keyIdentifier);
    }
}
