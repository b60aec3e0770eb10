package j$.io;

import java.io.IOException;
import java.io.OutputStream;

/** The desugared-library view of InputStream.transferTo (D8's j$.io.InputStreamRetargetInterface). */
public interface InputStreamRetargetInterface {
    long transferTo(OutputStream out) throws IOException;
}
