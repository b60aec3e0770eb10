package unnamed;

import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1TaggedObject;

/**
 * Reads the content of a context-tagged ASN.1 object as one universal type (BouncyCastle's
 * ASN1UniversalType): SEQUENCE or OCTET STRING, explicitly or implicitly tagged.
 */
public abstract class Asn1TypeHandler {
    public static final Asn1TypeHandler SEQUENCE = new Asn1TypeHandler() {
        @Override
        public ASN1Object getContextInstance(ASN1TaggedObject tagged, boolean explicit) {
            return ASN1Sequence.getInstance(tagged, explicit);
        }
    };
    public static final Asn1TypeHandler OCTET_STRING = new Asn1TypeHandler() {
        @Override
        public ASN1Object getContextInstance(ASN1TaggedObject tagged, boolean explicit) {
            return ASN1OctetString.getInstance(tagged, explicit);
        }
    };

    public abstract ASN1Object getContextInstance(ASN1TaggedObject tagged, boolean explicit);
}
