/*
 * Contract for objects that can produce their encoded byte form, which may fail with IOException.
 */
package unnamed;

import java.io.IOException;

public interface Encodable {

  byte[] getEncoded() throws IOException;

}
