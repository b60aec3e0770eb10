/*
 * Wraps a source stream whose first bytes were already read into a pooled buffer. Reads and skips
 * consume bytes from prefixPos up to prefixLimit first. The buffer is handed back through
 * bufferPool.setByteBuffer once it is used up or the stream is closed. After that, every call goes
 * to the source. While prefix bytes remain, mark and reset do nothing and markSupported reports
 * false.
 */
package unnamed;

import j$.io.DesugarInputStream;
import j$.io.InputStreamRetargetInterface;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

// 先读出预读缓冲区中剩余的字节，读完后把缓冲区归还，再直接读底层流。
public final class PrefixedInputStream extends InputStream implements InputStreamRetargetInterface {
	public final XmlReaderConfig bufferPool;
	public final InputStream source;
	public byte[] prefixBuffer;
	public int prefixPos;
	public final int prefixLimit;
	
	public PrefixedInputStream(XmlReaderConfig bufferPool, InputStream source, byte[] prefixBuffer, int prefixPos, int prefixLimit) {
		this.bufferPool = bufferPool;
		this.source = source;
		this.prefixBuffer = prefixBuffer;
		this.prefixPos = prefixPos;
		this.prefixLimit = prefixLimit;
	}
	
	
	/**
	 * The field is cleared before the buffer is handed back, so a second call does nothing and the
	 * buffer is returned at most once.
	 */
	public final void releasePrefix() {
		byte[] buf = this.prefixBuffer;
		if (buf != null) {
			this.prefixBuffer = null;
			this.bufferPool.setByteBuffer(buf);
		}
	}
	
	@Override
	public final int available() throws IOException {
		// While prefix bytes remain, only they are counted: pos 3 and limit 10 give 7, even if the
		// source has more bytes ready.
		return this.prefixBuffer != null ? this.prefixLimit - this.prefixPos : this.source.available();
	}
	
	@Override
	public final void close() throws IOException {
		this.releasePrefix();
		this.source.close();
	}
	
	@Override
	public final synchronized void mark(int readLimit) {
		if (this.prefixBuffer == null) {
			this.source.mark(readLimit);
		}
	}
	
	@Override
	public final boolean markSupported() {
		return this.prefixBuffer == null && this.source.markSupported();
	}
	
	@Override
	public final int read(byte[] b, int off, int len) throws IOException {
		byte[] buf = this.prefixBuffer;
		if (buf == null) {
			return this.source.read(b, off, len);
		} else {
			int pos = this.prefixPos;
			int limit = this.prefixLimit;
			int remaining = limit - pos;
			// A single read never spans the prefix and the source. With 4 prefix bytes left, a
			// request for 10 returns 4, and the next read goes to the source.
			if (len > remaining) {
				len = remaining;
			}
			System.arraycopy(buf, pos, b, off, len);
			pos = this.prefixPos + len;
			this.prefixPos = pos;
			// Releasing right after the last prefix byte means the next call goes straight to the
			// source.
			if (pos >= limit) {
				this.releasePrefix();
			}
			return len;
		}
	}
	
	@Override
	public final synchronized void reset() throws IOException {
		if (this.prefixBuffer == null) {
			this.source.reset();
		}
	}
	
	@Override
	public final long skip(long n) throws IOException {
		long skipped;
		if (this.prefixBuffer != null) {
			int pos = this.prefixPos;
			skipped = this.prefixLimit - pos;
			// For example, with 5 prefix bytes left, n = 3 just moves prefixPos by 3. With n = 8,
			// the buffer is released, the source is asked to skip the other 3, and the 5 prefix
			// bytes are added to its count.
			if (skipped > n) {
				this.prefixPos = pos + (int) n;
				return n;
			}
			this.releasePrefix();
			n -= skipped;
		} else {
			skipped = 0L;
		}
		if (n > 0L) {
			return this.source.skip(n) + skipped;
		}
		return skipped;
	}

	@Override
	public long transferTo(OutputStream out) throws IOException {
		return DesugarInputStream.transferTo(this, out);
	}

	@Override
	public final int read(byte[] b) throws IOException {
		return read(b, 0, b.length);
	}

	@Override
	public final int read() throws IOException {
		byte[] buf = this.prefixBuffer;
		if (buf != null) {
			int pos = this.prefixPos;
			// The position moves before the byte is returned. The & 0xff turns the signed byte
			// into 0 to 255, so byte -1 reads as 255.
			int next = this.prefixPos = pos + 1;
			int value = buf[pos] & 0xff;
			if (next >= this.prefixLimit) {
				this.releasePrefix();
			}
			return value;
		}
		return this.source.read();
	}
}
