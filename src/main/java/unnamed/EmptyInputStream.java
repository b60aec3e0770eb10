/*
 * Input stream that holds no data: both read methods report end of stream at once with -1, and
 * transferTo hands off to the DesugarInputStream helper, which therefore finds nothing to copy.
 * INSTANCE is a single shared object, and the class keeps no state.
 */
package unnamed;

import j$.io.DesugarInputStream;
import j$.io.InputStreamRetargetInterface;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class EmptyInputStream extends InputStream implements InputStreamRetargetInterface {
    public static final EmptyInputStream INSTANCE = new EmptyInputStream();

    @Override
    public long transferTo(OutputStream out) throws IOException {
        return DesugarInputStream.transferTo(this, out);
    }

    @Override
    public final int read() {
        return -1;
    }

    @Override
    public final int read(byte[] bytes, int offset, int length) {
        return -1;
    }
}
