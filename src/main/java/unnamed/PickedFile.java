/*
 * Value pairing raw bytes with an extension, compared by array content rather than array identity.
 */
package unnamed;

import java.util.Arrays;

public final class PickedFile
{
    public final byte[] bytes;
    public final String ext;

    public PickedFile(byte[] bytes, String ext)
    {
        this.bytes = bytes;
        this.ext = ext;
    }

    public final boolean equals(Object obj)
    {
        if(this != obj)
            if(obj instanceof PickedFile)
            {
                final PickedFile file = (PickedFile)obj;
                // Arrays.equals compares contents, so two separate arrays holding the same bytes
                // count as equal; ext must be non-null here.
                return Arrays.equals(bytes, file.bytes) && ext.equals(file.ext);
            } else
            {
                return false;
            }
        return true;
    }

    public final int hashCode()
    {
        // Arrays.hashCode keeps the hash consistent with content-based equality.
        return ext.hashCode() + Arrays.hashCode(bytes) * 31;
    }

    public final String toString()
    {
        final StringBuilder stringBuilder = new StringBuilder("Pick(bytes=");
        // The whole byte array is printed, so the text grows with the file size.
        stringBuilder.append(Arrays.toString(bytes));
        stringBuilder.append(", ext=");
        stringBuilder.append(ext);
        stringBuilder.append(")");
        return stringBuilder.toString();
    }
}
