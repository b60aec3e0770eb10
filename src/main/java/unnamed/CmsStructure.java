package unnamed;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERTaggedObject;

/** Shared helpers of the CMS recipient structures: they encode as a DER SEQUENCE of their parts. */
public abstract class CmsStructure extends ASN1Object {
    /** The parts in order; null parts (absent OPTIONAL fields) are left out. */
    protected static DERSequence sequenceOf(ASN1Encodable... parts) {
        ASN1EncodableVector vector = new ASN1EncodableVector(parts.length);
        for (ASN1Encodable part : parts) {
            if (part != null) {
                vector.add(part);
            }
        }
        return new DERSequence(vector);
    }

    /** An optional part under a context tag; null when absent. */
    protected static ASN1Encodable tagged(boolean explicit, int tagNo, ASN1Encodable part) {
        return part == null ? null : new DERTaggedObject(explicit, tagNo, part);
    }
}
