/*
 * Exposes twelve SEC 1 key-agreement scheme identifiers from BouncyCastle as static final
 * constants, read once from SECObjectIdentifiers when the class is initialized: four MQV
 * single-pass schemes, then four head/tail pairs of single-pass Diffie-Hellman schemes.
 */
package unnamed;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.sec.SECObjectIdentifiers;

/** The SEC 1 key-agreement schemes FilterSets sorts (BouncyCastle SECObjectIdentifiers), SHA-224 to SHA-512. */
public final class TypeGroupB {
    /**
     * The ordinal in each name follows the KDF hash: first is SHA-224, second SHA-256, third
     * SHA-384, fourth SHA-512.
     */
    public static final ASN1ObjectIdentifier firstSingle = SECObjectIdentifiers.mqvSinglePass_sha224kdf_scheme;
    public static final ASN1ObjectIdentifier secondSingle = SECObjectIdentifiers.mqvSinglePass_sha256kdf_scheme;
    public static final ASN1ObjectIdentifier thirdSingle = SECObjectIdentifiers.mqvSinglePass_sha384kdf_scheme;
    public static final ASN1ObjectIdentifier fourthSingle = SECObjectIdentifiers.mqvSinglePass_sha512kdf_scheme;
    /**
     * Each head is the standard Diffie-Hellman scheme and its tail the cofactor Diffie-Hellman
     * scheme, both using the same KDF hash.
     */
    public static final ASN1ObjectIdentifier firstPairHead = SECObjectIdentifiers.dhSinglePass_stdDH_sha224kdf_scheme;
    public static final ASN1ObjectIdentifier firstPairTail = SECObjectIdentifiers.dhSinglePass_cofactorDH_sha224kdf_scheme;
    public static final ASN1ObjectIdentifier secondPairHead = SECObjectIdentifiers.dhSinglePass_stdDH_sha256kdf_scheme;
    public static final ASN1ObjectIdentifier secondPairTail = SECObjectIdentifiers.dhSinglePass_cofactorDH_sha256kdf_scheme;
    public static final ASN1ObjectIdentifier thirdPairHead = SECObjectIdentifiers.dhSinglePass_stdDH_sha384kdf_scheme;
    public static final ASN1ObjectIdentifier thirdPairTail = SECObjectIdentifiers.dhSinglePass_cofactorDH_sha384kdf_scheme;
    public static final ASN1ObjectIdentifier fourthPairHead = SECObjectIdentifiers.dhSinglePass_stdDH_sha512kdf_scheme;
    public static final ASN1ObjectIdentifier fourthPairTail = SECObjectIdentifiers.dhSinglePass_cofactorDH_sha512kdf_scheme;
}
