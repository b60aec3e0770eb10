/*
 * Copies raw bytes from a Deflate64 source to the caller until totalSize bytes have been delivered
 * in all. Bits still held in the source's bit buffer are drained first, eight at a time. After
 * that, reads go straight to the underlying input stream. Every byte handed out is also written
 * into the source's sliding window. The running bytesRead total drives the clamp in readBytes and
 * the answers of isResettable, getAvailableCount and getBlockSize.
 */
package unnamed;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

public final class LimitedDeflate64Stream extends SlideLayoutChecker
{
    public final Deflate64Input source;
    public final long totalSize;
    public long bytesRead;

    public LimitedDeflate64Stream(Deflate64Input source, long totalSize)
    {
        this.source    = source;
        this.totalSize = totalSize;
    }

    @Override
    public final int readBytes(final byte[] buffer, int offset, int count) throws IOException
    {
        int readBytes = 0;
        Deflate64Input source = this.source;
        SlidingWindow s = source.window;
        if(count == 0) {
            return 0;
        }
        // Clamps the request to what is left of totalSize. For example, totalSize 10, bytesRead 7
        // and count 5 give 3. When nothing is left, count becomes 0 and the loop returns 0 at
        // once.
        count = (int)Math.min(this.totalSize - this.bytesRead, count);
        while(true) {
            int byteRead = readBytes;
            if(byteRead >= count) {
                // The loop exits only once the clamped count is fully copied, so a short read from
                // the stream just causes another pass.
                return count;
            }
            int delta;
            BitBuffer b = source.bits;
            if(b.count > 0) {
                // bits still buffered: take one byte from them
                byte value = (byte)Deflate64Input.readBits(b, 8);

                int pos = offset + byteRead;
                byte[] buf      = (byte[])s.buffer;
                int h0 = s.position;
                buf[h0] = value;
                // The 16-bit mask wraps the position, so 65535 advances to 0. The smaller new
                // position is what marks the window as wrapped.
                int newTail = (0xffff & h0 + 1);
                if(!s.wrapped && newTail < h0) {
                    s.wrapped = true;
                }
                s.position = newTail;

                delta      = 1;
                buffer[pos] = value;
            } else {
                // read straight from the stream and copy the bytes into the sliding window
                byte[] buffer2;
                InputStream is = source.input;
                int position = offset + byteRead;
                // Reads only the bytes still missing straight into the caller's buffer. End of
                // stream here means the data stopped before totalSize, so it raises EOFException.
                delta = is.read(buffer, position, count - byteRead);
                if(delta == -1) {
                    throw new EOFException("Truncated Deflate64 Stream");
                }
                // Each byte just read is mirrored into the window in order, with the same wrap
                // handling as the single-byte path.
                for(int j = position; j < (int)(position + delta); j++) {
                    byte entry = buffer[j];
                    buffer2     = (byte[])s.buffer;
                    int pos  = s.position;
                    buffer2[pos] = entry;
                    int nextPos = pos + 1;
                    int newTail = (0xffff & nextPos);
                    if(!s.wrapped && newTail < pos) {
                        s.wrapped = true;
                    }
                    s.position = newTail;
                }
            }
            readBytes = byteRead + delta;
            // bytesRead persists across calls, so the clamp above shrinks on each later read.
            this.bytesRead += (long)delta;
        }
    }

    @Override
    public final boolean isResettable()
    {
        return this.bytesRead < this.totalSize;
    }

    @Override
    public final int getAvailableCount() throws IOException
    {
        long rem = this.totalSize - this.bytesRead;
        BitBuffer buf = this.source.bits;
        long bufRemaining = (long)buf.count;

        // Stream bytes are turned into bits and added to the buffered bits, then divided back into
        // whole bytes. For example, 12 buffered bits plus 3 available bytes make 36 bits, which
        // gives 4, capped by the bytes remaining.
        long srcAvail = (long)buf.stream.available() * 8;

        int count = (int)Math.min(rem, (bufRemaining + srcAvail) / 8);

        return count;
    }

    @Override
    public final int getBlockSize()
    {
        int blockSize;
        // Gives 2 while bytes remain and 1 once totalSize has been reached.
        if(this.bytesRead < this.totalSize)
            blockSize = 2;
        else
            blockSize = 1;
        return blockSize;
    }
}
