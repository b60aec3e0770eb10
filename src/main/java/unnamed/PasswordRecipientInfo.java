/*
 * Parses and re-encodes a PasswordRecipientInfo. getInstance unwraps the implicit tag and reads
 * the fields in order, treating a tagged element after the version as the optional key derivation
 * algorithm. toASN1Primitive writes the fields back in the same order.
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
 * A recipient that knows a password (RFC 5652 PasswordRecipientInfo, implicitly tagged [3]): the
 * key is derived with keyDerivationAlgorithm, if given, and unwrapped with keyEncryptionAlgorithm.
 */
public final class PasswordRecipientInfo extends CmsStructure {
    public final ASN1Integer version;
    public final AlgorithmIdentifier keyDerivationAlgorithm;
    public final AlgorithmIdentifier keyEncryptionAlgorithm;
    public final ASN1OctetString encryptedKey;

    public PasswordRecipientInfo(ASN1Integer version, AlgorithmIdentifier keyDerivationAlgorithm,
            AlgorithmIdentifier keyEncryptionAlgorithm, ASN1OctetString encryptedKey) {
        this.version = version;
        this.keyDerivationAlgorithm = keyDerivationAlgorithm;
        this.keyEncryptionAlgorithm = keyEncryptionAlgorithm;
        this.encryptedKey = encryptedKey;
    }

    public static PasswordRecipientInfo getInstance(ASN1TaggedObject tagged) {
        ASN1Sequence sequence = ASN1Sequence.getInstance(tagged, false);
        // index walks through the sequence. Without a derivation algorithm, the key encryption
        // algorithm and encrypted key sit at 1 and 2; with one, they sit at 2 and 3.
        int index = 0;
        ASN1Integer version = ASN1Integer.getInstance(sequence.getObjectAt(index++));
        AlgorithmIdentifier derivation = null;
        ASN1Encodable next = sequence.getObjectAt(index++);
        if (next instanceof ASN1TaggedObject) {
            // The derivation algorithm is implicitly tagged, so its contents are read from the
            // tagged object with explicit set to false.
            derivation = AlgorithmIdentifier.getInstance((ASN1TaggedObject) next, false);
            next = sequence.getObjectAt(index++);
        }
        return new PasswordRecipientInfo(version, derivation, AlgorithmIdentifier.getInstance(next),
                ASN1OctetString.getInstance(sequence.getObjectAt(index)));
    }

    @Override
    public ASN1Primitive toASN1Primitive() {
        // The derivation algorithm goes back under an implicit [0] tag, matching how getInstance
        // reads it.
        return sequenceOf(version, tagged(false, 0, keyDerivationAlgorithm), keyEncryptionAlgorithm, encryptedKey);
    }
}
