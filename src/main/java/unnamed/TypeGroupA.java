/*
 * Exposes three X9.63 key-agreement scheme identifiers from BouncyCastle as static final
 * constants, each read from X9ObjectIdentifiers once, when the class is first initialized.
 */
package unnamed;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.x9.X9ObjectIdentifiers;

/** The ANSI X9.63 key-agreement schemes FilterSets sorts (BouncyCastle X9ObjectIdentifiers). */
public final class TypeGroupA {
    public static final ASN1ObjectIdentifier single = X9ObjectIdentifiers.mqvSinglePass_sha1kdf_scheme;
    public static final ASN1ObjectIdentifier pairHead = X9ObjectIdentifiers.dhSinglePass_stdDH_sha1kdf_scheme;
    public static final ASN1ObjectIdentifier pairTail = X9ObjectIdentifiers.dhSinglePass_cofactorDH_sha1kdf_scheme;
}
