package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * openStream may throw IOException. getLength gives the size without opening a stream.
 */
public interface Resource extends Asn1Encodable, ContentSource {
    int getLength();

    InputStream openStream() throws IOException;
}
