/*
 * Shared byte constants: an empty byte array and a thread-local encoder built from a ByteFactory.
 * The static initializer also creates a second thread-local.
 */
package unnamed;

import java.io.File;

public abstract class ByteConstants {

  public static final byte[] EMPTY_BYTES = new byte[0];
  public static final BufferThreadLocal DEFAULT_ENCODER = new BufferThreadLocal(new ByteFactory((byte) 14), (byte) 0);

  static {
    char c = File.separatorChar;
    System.lineSeparator();
    String lf = NewlineType.LF.value;
    String crlf = NewlineType.CRLF.value;
    new BufferThreadLocal(new ByteFactory((byte) 15), (byte) 1);
  }
}
