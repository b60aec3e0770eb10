/*
 * Wraps an InputStream and passes the outcome of each read to the overridable onBytesRead hook,
 * which does nothing by default. Single-byte reads report 1, or -1 at end of stream; array reads
 * report whatever count the wrapped stream returned, including -1. skip, mark and reset go
 * straight to the wrapped stream without reporting, and transferTo is routed through the
 * desugaring helper with this stream as the source.
 */
package unnamed;

import j$.io.DesugarInputStream;
import j$.io.InputStreamRetargetInterface;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class CountingInputStream extends FilterInputStream implements InputStreamRetargetInterface {
    /**
     * Subclasses override this to tally bytes; the argument is -1 at end of stream.
     */
    public void onBytesRead(int count) {
    }

    @Override
    public int available() throws IOException {
        return super.available();
    }

    @Override
    public synchronized void mark(int readLimit) {
        in.mark(readLimit);
    }

    @Override
    public boolean markSupported() {
        return in.markSupported();
    }

    @Override
    public int read() throws IOException {
        int read = in.read();
        onBytesRead(read != -1 ? 1 : -1);
        return read;
    }

    @Override
    public synchronized void reset() {
        try {
            try {
                in.reset();
            } catch (IOException e) {
                throw e;
            }
        } catch (Throwable th) {
            // reset declares no checked exception here, so rethrow passes the original IOException
            // on unchanged instead of wrapping it.
            throw rethrow(th);
        }
    }

    @Override
    public long skip(long count) throws IOException {
        return in.skip(count);
    }

    @Override
    public long transferTo(OutputStream outputStream) throws IOException {
        return DesugarInputStream.transferTo(this, outputStream);
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        int read = in.read(buffer);
        onBytesRead(read);
        return read;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        int read = in.read(buffer, offset, length);
        onBytesRead(read);
        return read;
    }

    public CountingInputStream(InputStream inputStream) {
        super(inputStream);
    }

    /**
     * The unchecked cast to T lets a checked Throwable leave a method that declares none. The
     * method always throws; its RuntimeException return type only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }
}
