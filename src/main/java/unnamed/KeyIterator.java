package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * An iterator over an array map by index (androidx.collection's IndexBasedArrayIterator): kind 0
 * yields the keys, any other kind the values; remove() removes the entry last returned.
 */
public final class KeyIterator implements Iterator {
    public final SimpleArrayMap map;
    public final byte kind;
    public int size;
    public int index;
    public boolean canRemove;

    public KeyIterator(SimpleArrayMap map, byte kind) {
        this.map = map;
        this.kind = kind;
        this.size = map.size;
    }

    @Override
    public boolean hasNext() {
        return index < size;
    }

    @Override
    public Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        Object element = kind == 0 ? map.keyAt(index) : map.valueAt(index);
        index++;
        canRemove = true;
        return element;
    }

    @Override
    public void remove() {
        if (!canRemove) {
            throw new IllegalStateException("Call next() before removing an element.");
        }
        index--;
        size--;
        canRemove = false;
        map.removeAt(index);
    }
}
