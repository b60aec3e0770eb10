package unnamed;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;

/**
 * A key-transport recipient (RFC 5652 KeyTransRecipientInfo): the content key encrypted to the
 * recipient's public key, which is named by issuer and serial number or by a [0] subject key id.
 */
public final class KeyTransRecipientInfo extends CmsStructure {
    public final ASN1Integer version;
    public final Identifier recipientIdentifier;
    public final AlgorithmIdentifier keyEncryptionAlgorithm;
    public final ASN1OctetString encryptedKey;

    public KeyTransRecipientInfo(ASN1Integer version, Identifier recipientIdentifier, AlgorithmIdentifier keyEncryptionAlgorithm,
            ASN1OctetString encryptedKey) {
        this.version = version;
        this.recipientIdentifier = recipientIdentifier;
        this.keyEncryptionAlgorithm = keyEncryptionAlgorithm;
        this.encryptedKey = encryptedKey;
    }

    public static KeyTransRecipientInfo getInstance(Object object) {
        if (object == null || object instanceof KeyTransRecipientInfo) {
            return (KeyTransRecipientInfo) object;
        }
        ASN1Sequence sequence = ASN1Sequence.getInstance(object);
        return new KeyTransRecipientInfo(ASN1Integer.getInstance(sequence.getObjectAt(0)),
                new Identifier(sequence.getObjectAt(1).toASN1Primitive()),
                AlgorithmIdentifier.getInstance(sequence.getObjectAt(2)),
                ASN1OctetString.getInstance(sequence.getObjectAt(3)));
    }

    @Override
    public ASN1Primitive toASN1Primitive() {
        return sequenceOf(version, recipientIdentifier.id, keyEncryptionAlgorithm, encryptedKey);
    }

    /** The RecipientIdentifier choice: id is an IssuerAndSerialNumber SEQUENCE or a [0] key id. */
    public static final class Identifier {
        public final ASN1Primitive id;

        public Identifier(ASN1Primitive id) {
            this.id = id;
        }
    }
}
