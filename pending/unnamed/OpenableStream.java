package unnamed;

import java.io.InputStream;

/**
 * Source that can be opened as an InputStream.
 */
public interface OpenableStream extends Asn1Encodable, NamedSource {
    public abstract InputStream openStream();
}
