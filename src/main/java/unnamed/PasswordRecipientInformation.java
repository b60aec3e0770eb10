package unnamed;

import org.bouncycastle.asn1.x509.AlgorithmIdentifier;

/** A password recipient of a CMS enveloped message. */
public final class PasswordRecipientInformation extends RecipientInformation {
    public PasswordRecipientInformation(AlgorithmIdentifier keyEncAlg, AlgorithmIdentifier messageAlgorithm, CmsSecureReadable secureReadable) {
        super(keyEncAlg, messageAlgorithm, secureReadable);
    }
}
