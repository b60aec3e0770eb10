/*
 * Fixed 24-byte file header made of version, flags, timestamp and length (4 + 4 + 8 + 8 bytes),
 * written by Data streams in big-endian order. readFrom and writeTo use the same field order, so
 * the two must change together.
 */
package unnamed;

import java.util.Objects;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public final class FileHeader
{
    public final int version;
    public final int flags;
    public final long timestamp;
    public final long length;
    
    public FileHeader(final int version, final int flags, final long timestamp, final long length) {
        super();
        this.version = version;
        this.flags = flags;
        this.timestamp = timestamp;
        this.length = length;
    }
    
    /**
     * Reads only the first 24 bytes. A shorter file makes readInt or readLong throw EOFException,
     * and try-with-resources closes the stream either way.
     */
    public static FileHeader readFrom(final File file) throws IOException {
        try (DataInputStream dataInputStream = new DataInputStream(new FileInputStream(file))) {
            return new FileHeader(dataInputStream.readInt(), dataInputStream.readInt(), dataInputStream.readLong(), dataInputStream.readLong());
        }
    }
    
    public final void writeTo(final File file) throws IOException {
        // The existing file is removed before writing. The boolean result is ignored, so a missing
        // file is not an error.
        file.delete();
        try (DataOutputStream dataOutputStream = new DataOutputStream(new FileOutputStream(file))) {
            dataOutputStream.writeInt(this.version);
            dataOutputStream.writeInt(this.flags);
            dataOutputStream.writeLong(this.timestamp);
            dataOutputStream.writeLong(this.length);
        }
    }
    
    @Override
    public final boolean equals(final Object other) {
        if (this == other) {
            return true;
        }
        if (other != null && other instanceof FileHeader) {
            final FileHeader fileHeader = (FileHeader)other;
            if (this.flags != fileHeader.flags || this.timestamp != fileHeader.timestamp || this.version != fileHeader.version || this.length != fileHeader.length) {
                return false;
            }
        }
        else {
            return false;
        }
        return true;
    }
    
    @Override
    public final int hashCode() {
        // Objects.hash takes the fields in a different order from the constructor. That is fine as
        // long as equals compares the same four fields.
        return Objects.hash(this.flags, this.timestamp, this.version, this.length);
    }
}
