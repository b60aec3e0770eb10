/*
 * Zip extra field that marks an entry with a fixed header id and carries no data. Both length
 * views are zero and both data views are empty, and parsing accepts only zero-length input.
 */
package unnamed;

import java.util.zip.ZipException;

import org.apache.commons.compress.archivers.zip.ZipExtraField;
import org.apache.commons.compress.archivers.zip.ZipShort;

public final class JarMarkerField implements ZipExtraField {
    public static final ZipShort HEADER_ID = new ZipShort(51966);

    public static final ZipShort ZERO_LENGTH = new ZipShort(0);

    @Override
    public final ZipShort getHeaderId() {
        return HEADER_ID;
    }

    @Override
    public final ZipShort getLocalFileDataLength() {
        return ZERO_LENGTH;
    }

    @Override
    public final byte[] getCentralDirectoryData() {
        return CommonUtils.EMPTY_BYTE_ARRAY;
    }

    @Override
    public final ZipShort getCentralDirectoryLength() {
        return ZERO_LENGTH;
    }

    @Override
    public final byte[] getLocalFileDataData() {
        return CommonUtils.EMPTY_BYTE_ARRAY;
    }

    @Override
    public final void parseFromCentralDirectoryData(byte[] buffer, int offset, int length) throws ZipException {
        // Central directory data follows the same rule as local data, so either one rejects a
        // non-empty payload.
        parseFromLocalFileData(buffer, offset, length);
    }

    @Override
    public final void parseFromLocalFileData(byte[] buffer, int offset, int length) throws ZipException {
        // Any payload at all is an error; a zero length is the only accepted input.
        if (length != 0) {
            throw new ZipException("JarMarker doesn't expect any data");
        }
    }
}
