package unnamed;

import org.bouncycastle.asn1.x509.AlgorithmIdentifier;

/** A key-agreement recipient of a CMS enveloped message. */
public final class KeyAgreeRecipientInformation extends RecipientInformation {
    public KeyAgreeRecipientInformation(AlgorithmIdentifier keyEncAlg, AlgorithmIdentifier messageAlgorithm, CmsSecureReadable secureReadable) {
        super(keyEncAlg, messageAlgorithm, secureReadable);
    }
}
