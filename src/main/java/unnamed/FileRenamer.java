package unnamed;

import java.io.File;

/**
 * Moves a file onto another path (replacing it) and tells whether that worked: rename first, and
 * when the platform refuses to rename onto an existing file, delete the target and rename again.
 */
public final class FileRenamer implements CoroutineFunction {
    public final byte kind;

    public FileRenamer(byte kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object source, Object target) {
        File from = (File) source;
        File to = (File) target;
        if (from.renameTo(to)) {
            return Boolean.TRUE;
        }
        return to.delete() && from.renameTo(to);
    }
}
