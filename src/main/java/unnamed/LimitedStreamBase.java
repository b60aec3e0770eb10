package unnamed;

import java.io.EOFException;
import java.io.InputStream;

/**
 * Base of the ASN.1 input streams that read a bounded part of another stream (BouncyCastle's
 * LimitedInputStream): the wrapped stream, the most any object may claim, and what to do when the
 * stream ends early or the part is used up.
 */
public abstract class LimitedStreamBase extends InputStream {
    public final InputStream stream;
    public final int limit;
    public final Truncation errors = new Truncation();
    /** Set once the bounded part has been read to its end. */
    public boolean exhausted;

    public LimitedStreamBase(InputStream stream, int limit) {
        this.stream = stream;
        this.limit = limit;
    }

    /** Called when the bounded part has been read completely. */
    public void onExhausted() {
        exhausted = true;
    }

    /** Reports a definite-length object that the stream ended before. */
    public static final class Truncation {
        public void onPrematureEnd(int total, int remaining) throws EOFException {
            throw new EOFException("DEF length " + total + " object truncated by " + remaining);
        }
    }
}
