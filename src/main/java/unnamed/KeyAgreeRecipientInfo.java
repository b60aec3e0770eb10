/*
 * Reads and writes the KeyAgreeRecipientInfo of a CMS message. getInstance walks the implicitly
 * tagged SEQUENCE with a moving index, because the optional ukm shifts the positions of the fields
 * after it. toASN1Primitive writes the fields back, wrapping originator in [0] and ukm in [1].
 */
package unnamed;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1TaggedObject;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;

/**
 * A key-agreement recipient (RFC 5652 KeyAgreeRecipientInfo, implicitly tagged [1]): the
 * originator's key, optional user keying material, and one encrypted key per recipient.
 */
public final class KeyAgreeRecipientInfo extends CmsStructure {
    public final ASN1Integer version;
    public final ASN1Encodable originator;
    public final ASN1OctetString ukm;
    public final AlgorithmIdentifier keyEncryptionAlgorithm;
    public final ASN1Sequence recipientEncryptedKeys;

    public KeyAgreeRecipientInfo(ASN1Integer version, ASN1Encodable originator, ASN1OctetString ukm,
            AlgorithmIdentifier keyEncryptionAlgorithm, ASN1Sequence recipientEncryptedKeys) {
        this.version = version;
        this.originator = originator;
        this.ukm = ukm;
        this.keyEncryptionAlgorithm = keyEncryptionAlgorithm;
        this.recipientEncryptedKeys = recipientEncryptedKeys;
    }

    public static KeyAgreeRecipientInfo getInstance(ASN1TaggedObject tagged) {
        ASN1Sequence sequence = ASN1Sequence.getInstance(tagged, false);
        int index = 0;
        ASN1Integer version = ASN1Integer.getInstance(sequence.getObjectAt(index++));
        // The originator is kept as the content under its explicit tag, with no check of which
        // choice it is.
        ASN1Encodable originator = ASN1TaggedObject.getInstance(sequence.getObjectAt(index++)).getExplicitBaseObject();
        ASN1OctetString ukm = null;
        ASN1Encodable next = sequence.getObjectAt(index++);
        // A tagged object in the third slot is taken as the optional ukm; otherwise this element
        // is already the key-encryption algorithm. With ukm present, the algorithm is element 3
        // and the keys element 4. Without it, they are elements 2 and 3.
        if (next instanceof ASN1TaggedObject) {
            ukm = ASN1OctetString.getInstance((ASN1TaggedObject) next, true);
            next = sequence.getObjectAt(index++);
        }
        return new KeyAgreeRecipientInfo(version, originator, ukm, AlgorithmIdentifier.getInstance(next),
                ASN1Sequence.getInstance(sequence.getObjectAt(index)));
    }

    @Override
    public ASN1Primitive toASN1Primitive() {
        return sequenceOf(version, tagged(true, 0, originator), tagged(true, 1, ukm), keyEncryptionAlgorithm, recipientEncryptedKeys);
    }
}
