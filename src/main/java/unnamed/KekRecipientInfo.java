/*
 * Parses and re-encodes the KEKRecipientInfo of a CMS enveloped message. getInstance unwraps a
 * tagged object into its SEQUENCE and reads the four fields by fixed position, passing the
 * identifier to KekId, which scans its optional trailing parts by type. toASN1Primitive rebuilds a
 * SEQUENCE from the same fields in the same order through CmsStructure's sequenceOf.
 */
package unnamed;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1GeneralizedTime;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1TaggedObject;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;

/**
 * A recipient that shares a key-encryption key with the sender (RFC 5652 KEKRecipientInfo,
 * tagged [2]): the key is named by kekId.
 */
public final class KekRecipientInfo extends CmsStructure {
    public final ASN1Integer version;
    public final KekId kekId;
    public final AlgorithmIdentifier keyEncryptionAlgorithm;
    public final ASN1OctetString encryptedKey;

    public KekRecipientInfo(ASN1Integer version, KekId kekId, AlgorithmIdentifier keyEncryptionAlgorithm, ASN1OctetString encryptedKey) {
        this.version = version;
        this.kekId = kekId;
        this.keyEncryptionAlgorithm = keyEncryptionAlgorithm;
        this.encryptedKey = encryptedKey;
    }

    /**
     * explicit says whether the tag wraps the SEQUENCE (true) or replaces the SEQUENCE's own tag
     * (false); a sequence with fewer than four elements makes getObjectAt throw.
     */
    public static KekRecipientInfo getInstance(ASN1TaggedObject tagged, boolean explicit) {
        ASN1Sequence sequence = ASN1Sequence.getInstance(tagged, explicit);
        return new KekRecipientInfo(ASN1Integer.getInstance(sequence.getObjectAt(0)),
                KekId.getInstance(sequence.getObjectAt(1)),
                AlgorithmIdentifier.getInstance(sequence.getObjectAt(2)),
                ASN1OctetString.getInstance(sequence.getObjectAt(3)));
    }

    @Override
    public ASN1Primitive toASN1Primitive() {
        return sequenceOf(version, kekId, keyEncryptionAlgorithm, encryptedKey);
    }

    /** The KEKIdentifier: the key's identifier, and optionally a date and another attribute. */
    public static final class KekId extends CmsStructure {
        public final ASN1OctetString keyIdentifier;
        public final ASN1GeneralizedTime date;
        public final OtherKeyAttribute other;

        public KekId(ASN1OctetString keyIdentifier, ASN1GeneralizedTime date, OtherKeyAttribute other) {
            this.keyIdentifier = keyIdentifier;
            this.date = date;
            this.other = other;
        }

        /**
         * Element 0 is always the key identifier; each later element is taken as the date when it
         * is a GeneralizedTime and as an OtherKeyAttribute otherwise, so if a kind repeats, only
         * the last one is kept.
         */
        public static KekId getInstance(Object object) {
            ASN1Sequence sequence = ASN1Sequence.getInstance(object);
            ASN1GeneralizedTime date = null;
            OtherKeyAttribute other = null;
            // Starting at 1 skips the identifier; with a one-element sequence both date and other
            // stay null.
            for (int i = 1; i < sequence.size(); i++) {
                ASN1Encodable part = sequence.getObjectAt(i);
                if (part instanceof ASN1GeneralizedTime) {
                    date = (ASN1GeneralizedTime) part;
                } else {
                    other = OtherKeyAttribute.getInstance(part);
                }
            }
            return new KekId(ASN1OctetString.getInstance(sequence.getObjectAt(0)), date, other);
        }

        @Override
        public ASN1Primitive toASN1Primitive() {
            // date and other may be null here when they were absent from the parsed input.
            return sequenceOf(keyIdentifier, date, other);
        }
    }
}
