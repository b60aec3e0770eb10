/*
 * Re-creates six BouncyCastle post-quantum algorithm identifiers (three SPHINCS-256 signature
 * variants, SPHINCS-256 itself, NewHope and XMSS) as Asn1Identifier values built from their dotted
 * OID strings.
 */
package unnamed;

import org.bouncycastle.asn1.bc.BCObjectIdentifiers;

/** Mirror of the BouncyCastle object identifiers (BCObjectIdentifiers) that OidConstants shares, taken from bcprov. */
public final class IdentifierRegistry {
    /** sphincs256 */
    public static final Asn1Identifier sharedFirst = new Asn1Identifier(BCObjectIdentifiers.sphincs256.getId());
    /** sphincs256_with_BLAKE512 */
    public static final Asn1Identifier sharedSecond = new Asn1Identifier(BCObjectIdentifiers.sphincs256_with_BLAKE512.getId());
    /** sphincs256_with_SHA512 */
    public static final Asn1Identifier sharedThird = new Asn1Identifier(BCObjectIdentifiers.sphincs256_with_SHA512.getId());
    /** sphincs256_with_SHA3_512 */
    public static final Asn1Identifier sharedFourth = new Asn1Identifier(BCObjectIdentifiers.sphincs256_with_SHA3_512.getId());
    /** newHope */
    public static final Asn1Identifier sharedFifth = new Asn1Identifier(BCObjectIdentifiers.newHope.getId());
    /** xmss */
    public static final Asn1Identifier sharedSixth = new Asn1Identifier(BCObjectIdentifiers.xmss.getId());

    /**
     * Private constructor keeps this a static holder; the field names give only an order, so the
     * doc comment on each field is what ties it to its bcprov constant.
     */
    private IdentifierRegistry() {
    }
}
