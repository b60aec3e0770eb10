/*
 * Gives a live Set of a SimpleArrayMap's keys. Size, membership, removal and clearing all go to
 * the map, and the iterator reads keyAt from index 0 upward, so changes to the map show through at
 * once.
 */
package unnamed;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.NoSuchElementException;

/** The key set of a SimpleArrayMap: reads and removals go straight to the map. */
public final class KeySetView extends AbstractSet<Object> {
    public final SimpleArrayMap map;

    public KeySetView(SimpleArrayMap map) {
        this.map = map;
    }

    @Override
    public int size() {
        return map.size;
    }

    @Override
    public boolean contains(Object key) {
        return map.containsKey(key);
    }

    @Override
    public boolean remove(Object key) {
        int index = map.indexOfKey(key);
        if (index < 0) {
            return false;
        }
        map.removeAt(index);
        return true;
    }

    @Override
    public void clear() {
        map.clear();
    }

    @Override
    public Iterator<Object> iterator() {
        return new Iterator<Object>() {
            private int index;
            private boolean canRemove;

            @Override
            public boolean hasNext() {
                // map.size is read on every call rather than once at the start, so removals
                // through this iterator shorten the walk.
                return index < map.size;
            }

            @Override
            public Object next() {
                if (!hasNext()) {
                    throw new NoSuchElementException();
                }
                canRemove = true;
                return map.keyAt(index++);
            }

            @Override
            public void remove() {
                if (!canRemove) {
                    throw new IllegalStateException();
                }
                // Stepping index back to the removed entry's slot makes a following next read that
                // slot again.
                map.removeAt(--index);
                canRemove = false;
            }
        };
    }
}
