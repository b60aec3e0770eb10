package unnamed;

import java.io.IOException;

/**
 * Mirror of BouncyCastle's BERTaggedObject for the ASN.1 copies: an object under a tag of class
 * tagClass (128 = context-specific) and number tagNo, below 31. explicitness 1 wraps the object's
 * whole encoding (indefinite length); 2 (implicit) writes the object's own encoding under the tag.
 */
public final class Asn1TaggedObject extends Asn1Primitive {
    private final int explicitness;
    private final int tagClass;
    private final int tagNo;
    private final Asn1Encodable obj;

    /** kind: always 0 in the copies, where it tells merged constructors apart. */
    public Asn1TaggedObject(int explicitness, int tagClass, int tagNo, Asn1Encodable obj, byte kind) {
        this.explicitness = explicitness;
        this.tagClass = tagClass;
        this.tagNo = tagNo;
        this.obj = obj;
    }

    private boolean isExplicit() {
        return explicitness == 1;
    }

    @Override
    public void encode(DerOutputStream out, boolean withTag) throws IOException {
        Asn1Primitive base = obj.toPrimitive();
        out.writeIdentifier(tagClass | (isConstructed() ? 0x20 : 0) | tagNo, withTag);
        if (!isExplicit()) {
            base.encode(out, false);
            return;
        }
        out.writeByte(0x80);
        base.encode(out, true);
        out.writeByte(0);
        out.writeByte(0);
    }

    @Override
    public boolean isConstructed() {
        return isExplicit() || obj.toPrimitive().isConstructed();
    }

    @Override
    public int encodedLength(boolean withTag) {
        Asn1Primitive base = obj.toPrimitive();
        int tag = withTag ? 1 : 0;
        return isExplicit() ? tag + 3 + base.encodedLength(true) : tag + base.encodedLength(false);
    }

    @Override
    public boolean asn1Equals(Asn1Primitive other) {
        if (!(other instanceof Asn1TaggedObject)) {
            return false;
        }
        Asn1TaggedObject that = (Asn1TaggedObject) other;
        return tagClass == that.tagClass && tagNo == that.tagNo && isExplicit() == that.isExplicit()
                && obj.toPrimitive().asn1Equals(that.obj.toPrimitive());
    }

    @Override
    public int hashCode() {
        return (tagClass * 7919) ^ tagNo ^ (isExplicit() ? 0x0F : 0xF0) ^ obj.toPrimitive().hashCode();
    }
}
