package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteOrder;

/**
 * Bit reader over a byte stream: commons-compress's BitInputStream, with its unchecked read as
 * readBitsRaw.
 */
public class BitStreamBase extends org.apache.commons.compress.utils.BitInputStream {
    public BitStreamBase(InputStream in, ByteOrder byteOrder) {
        super(in, byteOrder);
    }

    protected final long readBitsRaw(int count) throws IOException {
        return super.readBits(count);
    }
}
