package unnamed;

import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Primitive;

/** One key-agreement recipient's encrypted content key and who it is for (RFC 5652 RecipientEncryptedKey). */
public final class RecipientEncryptedKey extends CmsStructure {
    public KeyAgreeRecipientIdentifier identifier;
    public ASN1OctetString encryptedKey;

    @Override
    public ASN1Primitive toASN1Primitive() {
        return sequenceOf(identifier, encryptedKey);
    }
}
