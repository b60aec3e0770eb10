/*
 * Wraps a buffered stream so a bulk read reports end of stream instead of a zero count, and routes
 * transferTo through the desugaring library's helper.
 */
package unnamed;

import j$.io.DesugarInputStream;
import j$.io.InputStreamRetargetInterface;

import java.io.BufferedInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class SafeInputStream extends FilterInputStream implements InputStreamRetargetInterface {
    public SafeInputStream(BufferedInputStream bufferedInputStream) {
        super(bufferedInputStream);
    }

    @Override
    public final int read(byte[] b, int off, int len) throws IOException {
        // A zero-length request returns at once without touching the underlying stream, which
        // matches the InputStream contract.
        if (len == 0) {
            return 0;
        }
        int total = FileUtils2.readAvailable(this.in, b, off, len);
        // readAvailable's total is used only when positive; zero or a negative value becomes -1,
        // so callers see end of stream rather than a zero count that they might loop on.
        if (total > 0) {
            return total;
        } else {
            return -1;
        }
    }

    @Override
    public long transferTo(OutputStream outputStream) throws IOException {
        // DesugarInputStream supplies transferTo where the platform lacks it, copying from this
        // stream and so through the read override above.
        return DesugarInputStream.transferTo(this, outputStream);
    }
}
