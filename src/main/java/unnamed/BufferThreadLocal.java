/*
 * Gives each thread its own 8192-element buffer, created on that thread's first get: type 0 yields
 * a byte array and any other type a char array.
 */
package unnamed;

import java.util.function.Supplier;

public final class BufferThreadLocal extends ThreadLocal {
    public final byte type;

    public final Object initialValue() {
        Object buffer;
        switch (this.type) {
            case 0: {
                buffer = new byte[8192];
                return buffer;
            }
            default: {
                buffer = new char[8192];
                return buffer;
            }
        }
    }

    public BufferThreadLocal(Supplier supplier, byte type) {
        this.type = type;
    }
}
