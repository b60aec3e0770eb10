/*
 * Exposes four GOST R 34.10-2012 identifiers from BouncyCastle's Rosstandart set as static
 * constants.
 */
package unnamed;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.internal.asn1.rosstandart.RosstandartObjectIdentifiers;

/** The GOST R 34.10-2012 key-agreement algorithms a GOST recipient may use (BouncyCastle CMSUtils). */
public final class TypeSetB {
    /**
     * The first two are the TC26 agreement identifiers for 256- and 512-bit keys, and the last two
     * are the plain 3410-12 key algorithm identifiers.
     */
    public static final ASN1ObjectIdentifier firstAllowed = RosstandartObjectIdentifiers.id_tc26_agreement_gost_3410_12_256;
    public static final ASN1ObjectIdentifier secondAllowed = RosstandartObjectIdentifiers.id_tc26_agreement_gost_3410_12_512;
    public static final ASN1ObjectIdentifier thirdAllowed = RosstandartObjectIdentifiers.id_tc26_gost_3410_12_256;
    public static final ASN1ObjectIdentifier fourthAllowed = RosstandartObjectIdentifiers.id_tc26_gost_3410_12_512;

    private TypeSetB() {
    }
}
