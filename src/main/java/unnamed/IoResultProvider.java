package unnamed;

import java.io.IOException;

/** Gives a read result or throws the I/O failure. */
public interface IoResultProvider {
    ReadResult read() throws IOException;
}
