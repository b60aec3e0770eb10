package unnamed;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.cryptopro.CryptoProObjectIdentifiers;

/** The GOST R 34.10-2001 key-agreement algorithms a GOST recipient may use (BouncyCastle CMSUtils). */
public final class TypeSetA {
    public static final ASN1ObjectIdentifier firstAllowed = CryptoProObjectIdentifiers.gostR3410_2001_CryptoPro_ESDH;
    public static final ASN1ObjectIdentifier secondAllowed = CryptoProObjectIdentifiers.gostR3410_2001;

    private TypeSetA() {
    }
}
