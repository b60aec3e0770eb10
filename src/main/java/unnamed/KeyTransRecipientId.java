package unnamed;

import java.math.BigInteger;

import org.bouncycastle.asn1.x500.X500Name;

/** A key-transport recipient, named by issuer and serial number or by subject key id. */
public final class KeyTransRecipientId extends RecipientId {
    public KeyTransRecipientId(X500Name issuer, BigInteger serialNumber, byte[] subjectKeyId) {
        super(issuer, serialNumber, subjectKeyId);
    }
}
