package unnamed;

import org.bouncycastle.asn1.x509.AlgorithmIdentifier;

/**
 * One recipient of a CMS enveloped message as a reader sees it: who it is (recipientId), how the
 * content key is encrypted for it, how the content is encrypted, and the encrypted content.
 */
public abstract class RecipientInformation {
    public RecipientId recipientId;
    public final AlgorithmIdentifier keyEncAlg;
    public final AlgorithmIdentifier messageAlgorithm;
    public final CmsSecureReadable secureReadable;

    protected RecipientInformation(AlgorithmIdentifier keyEncAlg, AlgorithmIdentifier messageAlgorithm,
            CmsSecureReadable secureReadable) {
        this.keyEncAlg = keyEncAlg;
        this.messageAlgorithm = messageAlgorithm;
        this.secureReadable = secureReadable;
    }
}
