/*
 * Accumulates input into 4-byte blocks and hands each full block to the subclass through
 * processBlock, while totalBytes counts every byte fed in. bufferOffset is the number of bytes
 * waiting in buffer, 0 to 3 between calls, and updateByte, update and padAndFinish all share it.
 * Callers feed data with update or updateByte and then call padAndFinish once; reset returns the
 * state to empty for reuse.
 */
package unnamed;

public abstract class BlockDigest implements Digest {
    public final byte[] buffer = new byte[4];
    public int bufferOffset = 0;
    public long totalBytes;

    @Override
    public final void updateByte(byte b) {
        // The offset is advanced before the block check, so the fourth byte triggers processBlock
        // and the buffer then restarts at 0.
        int pos = this.bufferOffset;
        int next = pos + 1;
        this.bufferOffset = next;
        byte[] buf = this.buffer;
        buf[pos] = b;
        if (next == buf.length) {
            processBlock(0, buf);
            this.bufferOffset = 0;
        }
        this.totalBytes++;
    }

    public abstract void processBlock(int offset, byte[] data);

    public abstract void processFinal();

    public final void padAndFinish() {
        // The bit length is taken before padding, so the 0x80 and zero bytes added below are not
        // counted; for example, 5 bytes give 40.
        long bitLength = this.totalBytes << 3;
        updateByte((byte) -128);
        // Zeros are added until the block completes and bufferOffset wraps to 0; if the 0x80 byte
        // itself filled a block, no zeros are added.
        while (this.bufferOffset != 0) {
            updateByte((byte) 0);
        }
        writeLength(bitLength);
        processFinal();
    }

    public abstract void writeLength(long bitLength);

    public void reset() {
        this.totalBytes = 0;
        this.bufferOffset = 0;
        int i = 0;
        while (true) {
            byte[] buf = this.buffer;
            if (i >= buf.length) {
                return;
            }
            buf[i] = 0;
            i++;
        }
    }

    @Override
    public final void update(byte[] input, int offset, int length) {
        // A negative length is treated as zero, so nothing is consumed and totalBytes is
        // unchanged.
        int max = Math.max(0, length);
        int pending = this.bufferOffset;
        byte[] buf = this.buffer;
        int consumed = 0;
        if (pending != 0) {
            // top up the partially filled buffer first
            while (consumed < max) {
                int pos = this.bufferOffset;
                int next = pos + 1;
                this.bufferOffset = next;
                buf[pos] = input[consumed + offset];
                consumed++;
                if (next == 4) {
                    processBlock(0, buf);
                    this.bufferOffset = 0;
                    break;
                }
            }
        }
        // Whole blocks are processed straight from input without copying. With max 10 and an empty
        // buffer, blocks start at 0 and 4, and the last 2 bytes stay in buffer.
        int limit = max - 3;
        while (consumed < limit) {
            processBlock(offset + consumed, input);
            consumed += 4;
        }
        while (consumed < max) {
            int pos = this.bufferOffset;
            this.bufferOffset = pos + 1;
            buf[pos] = input[consumed + offset];
            consumed++;
        }
        this.totalBytes += max;
    }
}
