package unnamed;

import java.io.IOException;
import java.io.InputStream;

/** The encrypted content of a CMS message as its recipients read it (BouncyCastle's CMSSecureReadable). */
public interface CmsSecureReadable {
    InputStream getInputStream() throws IOException;
}
