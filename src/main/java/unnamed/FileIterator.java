/*
 * Walks one level of a directory: the first next returns the root itself, later calls return its
 * direct children one by one, and null marks the end.
 */
package unnamed;

import java.io.File;

public final class FileIterator extends FileSourceBase
{

    public FileIterator(File file)
    {
        super(file);
    }

    @Override
    public final File next()
    {
        File file = root;
        if(!started)
        {
            started = true;
            return file;
        }
        File afile[] = files;
        if(afile != null && index >= afile.length)
            return null;
        if(afile == null)
        {
            // The listing is read lazily on the second call and cached; a null or empty listing
            // ends the walk there.
            afile = file.listFiles();
            files = afile;
            if(afile == null || afile.length == 0)
                return null;
        }
        afile.getClass();
        int i = index;
        index = i + 1;
        return afile[i];
    }

    public boolean started;
    public File files[];
    public int index;
}
