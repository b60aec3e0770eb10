/*
 * Converts between the ASN.1 form of an issuer-and-serial-number and its two fields: getInstance
 * parses a sequence, and toASN1Primitive writes one back through CmsStructure.sequenceOf.
 */
package unnamed;

import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.x500.X500Name;

/** A certificate named by its issuer and serial number (RFC 5652 IssuerAndSerialNumber). */
public final class IssuerAndSerialNumber extends CmsStructure {
    public final X500Name issuer;
    public final ASN1Integer serialNumber;

    public IssuerAndSerialNumber(X500Name issuer, ASN1Integer serialNumber) {
        this.issuer = issuer;
        this.serialNumber = serialNumber;
    }

    public static IssuerAndSerialNumber getInstance(Object object) {
        // Null and an existing instance come back as they are, with no copy.
        if (object == null || object instanceof IssuerAndSerialNumber) {
            return (IssuerAndSerialNumber) object;
        }
        ASN1Sequence sequence = ASN1Sequence.getInstance(object);
        // Element 0 must be the issuer name and element 1 the serial; a sequence with fewer
        // elements makes getObjectAt throw.
        return new IssuerAndSerialNumber(X500Name.getInstance(sequence.getObjectAt(0)), ASN1Integer.getInstance(sequence.getObjectAt(1)));
    }

    @Override
    public ASN1Primitive toASN1Primitive() {
        // Writes the fields in the same order getInstance reads them, issuer first.
        return sequenceOf(issuer, serialNumber);
    }
}
