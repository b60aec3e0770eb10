/*
 * ASN.1 encodable value that can also hand out its content as an InputStream.
 */
package unnamed;

import java.io.InputStream;
import org.bouncycastle.asn1.InMemoryRepresentable;

public interface OpenableStream extends Asn1Encodable, InMemoryRepresentable {
    public abstract InputStream openStream();
}
