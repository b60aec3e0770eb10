package unnamed;

import java.util.function.Supplier;

/**
 * Supplies a fresh 8 KB buffer: bytes for kind 14, chars for any other kind.
 */
public final class ByteFactory implements Supplier {
    public final byte kind;

    public ByteFactory(byte kind) {
        this.kind = kind;
    }

    @Override
    public final Object get() {
        return this.kind == 14 ? new byte[8192] : new char[8192];
    }
}
