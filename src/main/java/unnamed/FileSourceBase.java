package unnamed;

import java.io.File;

/** One directory's step of a file-tree walk (kotlin.io FileTreeWalk): next() gives files until null. */
public abstract class FileSourceBase {
    public final File root;

    public FileSourceBase(File root) {
        this.root = root;
    }

    public abstract File next();
}
