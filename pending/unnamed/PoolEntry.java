package unnamed;

public final class PoolEntry extends FileUtils2 {
    public int version;
    public int lastIndex;
    public int sizeHint;
    public PoolItem[] items;
    public boolean dirty;
    public PageRenderer[] extras;

    // Takes over the other entry's data only when it has a newer version; clears both dirty flags.
    public final synchronized void copyFrom(PoolEntry poolEntry) {
        // An equal version is ignored too, and then both dirty flags stay as they were.
        if (poolEntry.version <= version) {
            return;
        }

        // The arrays are shared, not copied, so later writes through either entry show in both.
        items = poolEntry.items;
        extras = poolEntry.extras;
        version = poolEntry.version;
        sizeHint = poolEntry.sizeHint;
        lastIndex = poolEntry.lastIndex;
        dirty = false;
        poolEntry.dirty = false;
    }
}
