package unnamed;

import java.math.BigInteger;
import java.util.Arrays;
import java.util.Objects;

import org.bouncycastle.asn1.x500.X500Name;

/**
 * Names one recipient of a CMS message, so a store can find the recipient matching a key:
 * by issuer and serial number, by subject key id, or (for a KEK) by key identifier.
 */
public abstract class RecipientId {
    public final X500Name issuer;
    public final BigInteger serialNumber;
    public final byte[] keyId;

    protected RecipientId(X500Name issuer, BigInteger serialNumber, byte[] keyId) {
        this.issuer = issuer;
        this.serialNumber = serialNumber;
        this.keyId = keyId == null ? null : keyId.clone();
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other == null || other.getClass() != getClass()) {
            return false;
        }
        RecipientId that = (RecipientId) other;
        return Objects.equals(issuer, that.issuer) && Objects.equals(serialNumber, that.serialNumber)
                && Arrays.equals(keyId, that.keyId);
    }

    @Override
    public int hashCode() {
        return (Objects.hash(getClass(), issuer, serialNumber) * 31) + Arrays.hashCode(keyId);
    }
}
