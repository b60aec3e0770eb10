package unnamed;

import java.io.Closeable;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The stream helpers of the Kotlin standard library (kotlin.io) as Java code calls them.
 */
public final class CloseableKt {

    private CloseableKt() {
    }

    /** Closes the stream; a failure to close is added to cause, or thrown when cause is null. */
    public static void closeFinally(Closeable closeable, Throwable cause) {
        kotlin.io.CloseableKt.closeFinally(closeable, cause);
    }

    /** Copies the whole input to the output with an 8 KiB buffer and returns the byte count. */
    public static long copyTo(InputStream input, OutputStream output) {
        return kotlin.io.ByteStreamsKt.copyTo(input, output, 8 * 1024);
    }

    public static void addSuppressed(Throwable target, Throwable suppressed) {
        kotlin.ExceptionsKt.addSuppressed(target, suppressed);
    }
}
