package unnamed;

/**
 * A two-byte value of a zip extra field (an id or a length), as commons-compress's ZipShort.
 */
public final class ChunkId {
    public final int value;

    public ChunkId(int value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ChunkId && ((ChunkId) other).value == this.value;
    }

    @Override
    public int hashCode() {
        return this.value;
    }

    @Override
    public String toString() {
        return "ChunkId value: " + this.value;
    }
}
