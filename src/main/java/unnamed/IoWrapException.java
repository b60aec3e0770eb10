package unnamed;

import java.io.IOException;
import java.io.UncheckedIOException;

/** An I/O failure while reading XML, carried unchecked. */
public final class IoWrapException extends UncheckedIOException {
    public IoWrapException(IOException cause) {
        super(cause);
    }
}
