package j$.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The desugared-library helper the copied stream classes call for InputStream.transferTo (D8's
 * j$.io.DesugarInputStream): copies the rest of the stream to the output and returns the count.
 */
public final class DesugarInputStream {
    private DesugarInputStream() {
    }

    public static long transferTo(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        long total = 0;
        int n;
        while ((n = in.read(buffer, 0, buffer.length)) >= 0) {
            out.write(buffer, 0, n);
            total += n;
        }
        return total;
    }
}
