/*
 * Wraps one recipient entry of an enveloped message as its ASN.1 primitive. getInstance turns an
 * existing RecipientInfo, or any encodable whose primitive is a SEQUENCE or a tagged object, into
 * an instance, and toASN1Primitive hands that primitive back unchanged. The tag number itself is
 * not inspected here.
 */
package unnamed;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1TaggedObject;

/**
 * One recipient of a CMS enveloped message (RFC 5652 RecipientInfo): an untagged key-transport
 * SEQUENCE, or a context-tagged key-agreement [1], KEK [2], password [3] or other [4] choice.
 */
public final class RecipientInfo extends CmsStructure {
    public final ASN1Primitive info;

    public RecipientInfo(ASN1Primitive info) {
        this.info = info;
    }

    public static RecipientInfo getInstance(Object object) {
        // A null input comes back as null, and an existing instance is returned as is.
        if (object == null || object instanceof RecipientInfo) {
            return (RecipientInfo) object;
        }
        if (object instanceof ASN1Encodable) {
            ASN1Primitive primitive = ((ASN1Encodable) object).toASN1Primitive();
            if (primitive instanceof ASN1Sequence || primitive instanceof ASN1TaggedObject) {
                return new RecipientInfo(primitive);
            }
        }
        // Both non-encodables and encodables of another shape end here, so the message names the
        // class.
        throw new IllegalArgumentException("unknown object in factory: " + object.getClass().getName());
    }

    @Override
    public ASN1Primitive toASN1Primitive() {
        return info;
    }
}
