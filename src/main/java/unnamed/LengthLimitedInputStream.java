/*
 * Wraps a stream so that at most totalLength bytes are read from it. remaining counts down, and
 * onExhausted is called when it reaches zero. If the underlying stream ends early, this is
 * reported through errors.onPrematureEnd with the expected length and the count still missing.
 * readRemaining pulls the rest in one allocation, after checking it against limit.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public final class LengthLimitedInputStream extends LimitedStreamBase {

  public final int totalLength;

  public static final byte[] EMPTY_BYTES = new byte[0];

  public int remaining;

  public LengthLimitedInputStream(InputStream stream, int totalLength, int limit) {
    super(stream, limit);
    // A zero length is marked exhausted at once. A negative length is first reported through
    // Errors.fail.
    if (totalLength <= 0) {
      if (totalLength < 0)
        Errors.fail("negative lengths not allowed");

      onExhausted();
    }
    this.totalLength = totalLength;
    remaining = totalLength;
  }

  public final byte[] readRemaining() throws IOException {
    if (remaining == 0)
      return EMPTY_BYTES;

    // Guards the allocation: for example, remaining 5000 with limit 4096 throws before any array
    // is created.
    if (remaining >= limit) {
      throw new IOException("corrupted stream - out of bounds length found: "
              + remaining + " >= " + limit);
    }

    byte[] bytes = new byte[remaining];

    int result;
    result = FileUtils2.readFully(stream, bytes, 0, remaining);
    // remaining drops only by what readFully actually delivered, so a short read leaves a non-zero
    // count for the premature-end report.
    remaining -= result;

    if (remaining == 0) {
      onExhausted();
      return bytes;
    } else {
      errors.onPrematureEnd(totalLength, remaining);
      return null;
    }
  }

  @Override
  public final int read(byte[] data, int offset, int count) throws IOException {
    if (remaining == 0)
      return -1;

    // Clamps the request so a read never passes the declared length; for example, count 100 with
    // 30 remaining asks for 30.
    int rCnt = Math.min(count, remaining);
    int nCnt = stream.read(data, offset, rCnt);
    if (nCnt >= 0) {
      remaining -= nCnt;
      if (remaining == 0)
        onExhausted();
      return nCnt;
    } else {
      errors.onPrematureEnd(totalLength, remaining);
      return 0;
    }
  }

  @Override
  public final int read() throws IOException {
    if (remaining == 0)
      return -1;

    int nextByte = stream.read();
    if (nextByte >= 0) {
      if (--remaining == 0)
        onExhausted();
      return nextByte;
    } else {
      errors.onPrematureEnd(totalLength, remaining);
      return 0;
    }
  }
}
