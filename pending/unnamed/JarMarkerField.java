package unnamed;

import java.util.zip.ZipException;

/**
 * Extra field that carries no payload in either the local or the central-directory form.
 */
public final class JarMarkerField implements ExtraField {
    public static final ZipShortValue HEADER_ID = new ZipShortValue(51966);

    public static final ZipShortValue ZERO_LENGTH = new ZipShortValue(0);

    @Override
    public final ZipShortValue getHeaderId() {
        return HEADER_ID;
    }

    /**
     * Both lengths are zero and both data arrays are empty, so writing this field adds only its
     * header.
     */
    @Override
    public final ZipShortValue getLocalFileDataLength() {
        return ZERO_LENGTH;
    }

    @Override
    public final byte[] getCentralDirectoryData() {
        return CommonUtils.EMPTY_BYTE_ARRAY;
    }

    @Override
    public final ZipShortValue getCentralDirectoryLength() {
        return ZERO_LENGTH;
    }

    @Override
    public final byte[] getLocalFileDataData() {
        return CommonUtils.EMPTY_BYTE_ARRAY;
    }

    /**
     * Central-directory data follows the same rule as local data, so the check lives in a single
     * method.
     */
    @Override
    public final void parseCentralDirectoryData(byte[] buffer, int offset, int length) throws ZipException {
        parseLocalFileData(buffer, offset, length);
    }

    @Override
    public final void parseLocalFileData(byte[] buffer, int offset, int length) throws ZipException {
        // Any nonzero length is rejected with ZipException; offset and buffer are never read.
        if (length != 0) {
            throw new ZipException("JarMarker doesn't expect any data");
        }
    }
}
