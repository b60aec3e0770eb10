/*
 * Interface for an ASN.1 object that reports a length and whose content can be read as an
 * InputStream.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import org.bouncycastle.asn1.InMemoryRepresentable;

public interface Resource extends Asn1Encodable, InMemoryRepresentable {
    int getLength();

    InputStream openStream() throws IOException;
}
