/*
 * IOException whose message names the source file, an optional target and a reason.
 */
package unnamed;

import java.io.File;
import java.io.IOException;

public class FileMoveException extends IOException {
    public FileMoveException(File sourceFile, File targetFile, String message) {
        super(describe(sourceFile, targetFile, message));
    }

    public FileMoveException(String message) {
        super(message);
    }

    private static String describe(File sourceFile, File targetFile, String message) {
        sourceFile.getClass();
        // sourceFile must not be null. For example, files a and b with "exists" give "a -> b:
        // exists", and a null target gives "a: exists".
        StringBuilder sb = new StringBuilder(sourceFile.toString());
        if (targetFile != null) {
            sb.append(" -> " + targetFile);
        }
        return sb.append(": ".concat(message)).toString();
    }
}
