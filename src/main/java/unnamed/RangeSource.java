package unnamed;

import java.io.IOException;

/** Something that can read a range of bytes (offset, length). */
public interface RangeSource {
    ReadResult readRange(int offset, int length) throws IOException;
}
