package unnamed;

import java.io.IOException;
import java.util.List;

/**
 * Read access to the files bundled with the app, by path relative to the assets root.
 */
public interface AssetSource {

    /** The names in a directory; empty when it has none. */
    List<String> list(String relativeDir) throws IOException;

    /** The whole content of a file. */
    byte[] open(String relativePath) throws IOException;
}
