package unnamed;

/**
 * An extra field of a zip entry, as commons-compress's ZipExtraField: its id, and its data as
 * stored in the local header and, possibly different, in the central directory.
 */
public interface ChunkField {
    ChunkId getDefaultId();

    ChunkId getDataId();

    void setData(byte[] data, int offset, int length);

    byte[] getData();

    byte[] getBestData();

    ChunkId getAltDataId();

    void setAltData(byte[] data, int offset, int length);
}
