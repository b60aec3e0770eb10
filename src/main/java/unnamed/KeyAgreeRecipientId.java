package unnamed;

import java.math.BigInteger;

import org.bouncycastle.asn1.x500.X500Name;

/** A key-agreement recipient, named by issuer and serial number or by subject key id. */
public final class KeyAgreeRecipientId extends RecipientId {
    public KeyAgreeRecipientId(X500Name issuer, BigInteger serialNumber, byte[] subjectKeyId) {
        super(issuer, serialNumber, subjectKeyId);
    }
}
