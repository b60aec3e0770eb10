package unnamed;

/**
 * Mirror of BouncyCastle's DERSequence for the ASN.1 copies. bodyLength caches the length of the
 * contents; -1 means not yet known (the copies set it so after changing elements).
 */
public class DerSequence extends Asn1Sequence {
    public int bodyLength = -1;

    /** kind: always 0 in the copies, where it tells merged constructors apart. */
    public DerSequence(int kind) {
    }

    public DerSequence(Asn1Vector vector, int kind) {
        super(vector);
    }

    @Override
    int contentsLength() {
        if (bodyLength < 0) {
            bodyLength = super.contentsLength();
        }
        return bodyLength;
    }

    @Override
    public Asn1Primitive toDerObject() {
        return this;
    }
}
