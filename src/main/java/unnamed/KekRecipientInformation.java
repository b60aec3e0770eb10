package unnamed;

import org.bouncycastle.asn1.x509.AlgorithmIdentifier;

/** A recipient with a shared key-encryption key of a CMS enveloped message. */
public final class KekRecipientInformation extends RecipientInformation {
    public KekRecipientInformation(AlgorithmIdentifier keyEncAlg, AlgorithmIdentifier messageAlgorithm, CmsSecureReadable secureReadable) {
        super(keyEncAlg, messageAlgorithm, secureReadable);
    }
}
