/*
 * Adds CountingInputStream behaviour to any input stream. Closing only detaches this reader, so
 * later reads see EmptyInputStream.INSTANCE and whoever opened the wrapped stream must still close
 * it.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.InputStream;

public final class BufferedStreamReader extends CountingInputStream {

    // 关闭时只把输入流替换为空流，不关闭底层流
    @Override
    public final void close() {
        in = EmptyInputStream.INSTANCE;
    }

    public static BufferedStreamReader of(BufferedInputStream bufferedInputStream) {
    	return new BufferedStreamReader(bufferedInputStream);
	}

    public BufferedStreamReader(InputStream inputStream) {
        super(inputStream);
    }
}
