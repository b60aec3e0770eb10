/*
 * Reads a fixed offset and length from a RangeSource, offering a checked read and an unchecked
 * readOrThrow built on it.
 */
package unnamed;

import java.io.IOException;

public class RangeReader implements ResultProvider, IoResultProvider {
    public final RangeSource source;
    public final int offset;
    public final int length;

    public RangeReader(int offset, int length, RangeSource source) {
        this.offset = offset;
        this.length = length;
        this.source = source;
    }

    @Override
    public final ReadResult readOrThrow() {
        try {
            return read();
        } catch (IOException e) {
            // The IOException becomes an unchecked WrappedStateException that carries only its
            // message, so callers of readOrThrow need no throws clause.
            throw new WrappedStateException(e.getMessage(), (byte) 0);
        }
    }

    @Override
    public ReadResult read() throws IOException {
        int offset = this.offset;
        int length = this.length;
        return source.readRange(offset, length);
    }
}
