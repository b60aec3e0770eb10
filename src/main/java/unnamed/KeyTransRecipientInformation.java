package unnamed;

import org.bouncycastle.asn1.x509.AlgorithmIdentifier;

/** A key-transport recipient of a CMS enveloped message, with its parsed RecipientInfo. */
public final class KeyTransRecipientInformation extends RecipientInformation {
    public KeyTransRecipientInfo info;

    public KeyTransRecipientInformation(AlgorithmIdentifier keyEncAlg, AlgorithmIdentifier messageAlgorithm,
            CmsSecureReadable secureReadable) {
        super(keyEncAlg, messageAlgorithm, secureReadable);
    }
}
