package unnamed;

/** Mirror of BouncyCastle's ASN1Encodable for the ASN.1 copies: anything with an ASN.1 primitive form. */
public interface Asn1Encodable {
    Asn1Primitive toPrimitive();
}
