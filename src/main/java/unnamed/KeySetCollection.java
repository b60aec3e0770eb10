/*
 * A live Collection view of a SimpleArrayMap's keys, in which reads, clear and removals act
 * directly on the backing map. Adding throws UnsupportedOperationException because a key alone
 * carries no value. The iterator and both toArray forms read keys in index order.
 */
package unnamed;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;

public final class KeySetCollection implements Collection {
    public final SimpleArrayMap map;

    public KeySetCollection(SimpleArrayMap simpleArrayMap) {
        this.map = simpleArrayMap;
    }

    public final boolean add(Object object) {
        throw new UnsupportedOperationException();
    }

    public final boolean addAll(Collection collection) {
        throw new UnsupportedOperationException();
    }

    public final void clear() {
        this.map.clear();
    }

    public final boolean contains(Object object) {
        // indexOfKey returns a negative number for an absent key, so only an index of zero or more
        // counts as contained.
        int index = this.map.indexOfKey(object);
        return index >= 0;
    }

    public final boolean containsAll(Collection collection) {
        // Returns false at the first missing element; an empty argument yields true.
        for (Object e : collection) {
            boolean found = this.contains(e);
            if (found) continue;
            return false;
        }
        return true;
    }

    public final boolean isEmpty() {
        return this.map.isEmpty();
    }

    public final Iterator iterator() {
        return new KeyIterator(this.map, (byte) 1);
    }

    public final boolean remove(Object object) {
        boolean removed;
        int index = this.map.indexOfKey(object);
        if (index >= 0) {
            SimpleArrayMap simpleArrayMap = this.map;
            simpleArrayMap.removeAt(index);
            removed = true;
        } else {
            removed = false;
        }
        return removed;
    }

    public final boolean removeAll(Collection collection) {
        // removeAt shifts the later keys down one slot, so i and size are both reduced to look at
        // slot i again. With keys [a, b, c] and argument {a, b}: a is removed at i=0, b moves to
        // slot 0 and is checked and removed, then c remains and the result is true.
        AbstractArrayMap abstractArrayMap = this.map;
        int size = abstractArrayMap.size;
        boolean changed = false;
        for (int i = 0; i < size; i += 1) {
            Object object = abstractArrayMap.keyAt(i);
            boolean contained = collection.contains(object);
            if (!contained) continue;
            abstractArrayMap.removeAt(i);
            --i;
            --size;
            changed = true;
        }
        return changed;
    }

    /**
     * Mirrors removeAll, but removes the keys the argument does not contain, using the same step
     * back after each removal.
     */
    public final boolean retainAll(Collection collection) {
        AbstractArrayMap abstractArrayMap = this.map;
        int size = abstractArrayMap.size;
        boolean changed = false;
        for (int i = 0; i < size; i += 1) {
            Object object = abstractArrayMap.keyAt(i);
            boolean contained = collection.contains(object);
            if (contained) continue;
            abstractArrayMap.removeAt(i);
            --i;
            --size;
            changed = true;
        }
        return changed;
    }

    public final int size() {
        return this.map.size;
    }

    public final Object[] toArray(Object[] objectArray) {
        SimpleArrayMap simpleArrayMap = this.map;
        int size = simpleArrayMap.size;
        int length = objectArray.length;
        // A shorter array is replaced by a new one of the same component type and exact size. An
        // array that is large enough is filled in place.
        if (length < size) {
            Class<?> componentType = objectArray.getClass().getComponentType();
            objectArray = (Object[])Array.newInstance(componentType, size);
        }
        int i = 0;
        while (i < size) {
            Object object = simpleArrayMap.keyAt(i);
            objectArray[i] = object;
            i += 1;
        }
        i = objectArray.length;
        // When the array is longer than the key count, the slot after the last key is set to null,
        // following the Collection.toArray contract.
        if (i > size) {
            objectArray[size] = null;
        }
        return objectArray;
    }

    public final Object[] toArray() {
        SimpleArrayMap simpleArrayMap = this.map;
        int size = simpleArrayMap.size;
        Object[] objectArray = new Object[size];
        int i = 0;
        while (i < size) {
            Object e = simpleArrayMap.keyAt(i);
            objectArray[i] = e;
            i += 1;
        }
        return objectArray;
    }
}
