/*
 * Reads groups of up to 8 bits from a filtered stream in the given byte order, leaving the actual
 * bit extraction to readBitsRaw in the base class.
 */
package unnamed;

import java.io.FilterInputStream;
import java.io.IOException;
import java.nio.ByteOrder;

public final class BitInputStream extends BitStreamBase {
    public BitInputStream(FilterInputStream in, ByteOrder byteOrder) {
        super(in, byteOrder);
    }

    public final long readBits(int count) throws IOException {
        if (count >= 0 && count <= 8) {
            return readBitsRaw(count);
        }
        // If Errors.report returns, an out-of-range count such as 9 or -1 reads nothing and yields
        // 0.
        Errors.report(FormatUtils.concatWithInt(count, "Trying to read ", " bits, at most 8 are allowed"));
        return 0L;
    }
}
