/*
 * Encodes its fields as a sequence of first, second and, only when extra is set, extra wrapped in
 * an Asn1TaggedObject.
 */
package unnamed;

public final class RequestBuilder extends EncodableValue
{
    public Asn1Identifier first;
    public EncodableValue second;
    public EncodableValue extra;

    @Override
    public final Asn1Primitive toPrimitive()
    {
        // Capacity 3 covers the largest case, with extra present.
        final Asn1Vector asn1Vector = new Asn1Vector(3);
        asn1Vector.add(first);
        asn1Vector.add(second);
        if(extra != null)
        {
        	asn1Vector.add(new Asn1TaggedObject(2, 128, 0, extra, (byte) 0));
        }
        return new RepeatedMessageField(asn1Vector);
    }
}
