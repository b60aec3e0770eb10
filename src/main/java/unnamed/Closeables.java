package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Stream helpers of Kotlin's kotlin.io: copyTo and the close that use runs after its block. */
public final class Closeables {
    private Closeables() {
    }

    /** Copies everything from input to output and returns the number of bytes copied. */
    public static long copyTo(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[8192];
        long copied = 0L;
        for (int read = input.read(buffer); read >= 0; read = input.read(buffer)) {
            output.write(buffer, 0, read);
            copied += read;
        }
        return copied;
    }

    public static void closeFinally(AutoCloseable closeable, Throwable cause) {
        CloseableUtils.closeFinally(closeable, cause);
    }
}
