package unnamed;

import java.io.IOException;

/** Mirror of BouncyCastle's DEROctetString for the ASN.1 copies: an octet string in primitive form (tag 4). */
public final class DerOctetString extends OctetString {
    public DerOctetString(byte[] contents) {
        super(contents);
    }

    @Override
    public boolean isChunked() {
        return false;
    }

    @Override
    public void writeTo(DerOutputStream out, boolean withTag) throws IOException {
        out.writeEncoded(contents, 4, withTag);
    }

    @Override
    public int encodedLength(boolean withTag) {
        return DerOutputStream.lengthOfEncoding(contents.length, withTag);
    }
}
