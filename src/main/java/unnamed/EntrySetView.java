package unnamed;

import java.util.AbstractSet;
import java.util.Iterator;

/**
 * A Set view backed by a SimpleArrayMap; iteration and size come from the map.
 */
public final class EntrySetView extends AbstractSet {
    public final SimpleArrayMap backingMap;

    public EntrySetView(SimpleArrayMap map) {
        super();
        // Holds the map itself rather than a copy, so the set always reflects the map's current
        // contents.
        this.backingMap = map;
    }

    @Override
    public final Iterator iterator() {
        return new EntryIterator(backingMap);
    }

    /**
     * Size is read straight from the map's size field, so it follows later changes to the map.
     */
    @Override
    public final int size() {
        return backingMap.size;
    }
}
