/*
 * Exposes the keys of a HashMapStorage as a mutable set. Single-element calls go straight to the
 * storage: add uses addKey, contains uses containsKey, and remove uses findKey followed by
 * removeKeyAt. The bulk calls check mutability themselves and then fall back to the inherited
 * loops. The set holds a reference to the storage rather than a copy, so changes made through it
 * show up in the map, and the reverse.
 */
package unnamed;

import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;

public final class MapKeySet extends BitMergeBase implements Serializable {

    public static final MapKeySet EMPTY = new MapKeySet(HashMapStorage.EMPTY);
    public final HashMapStorage map;

    public MapKeySet() {
        super(0);
        HashMapStorage hashMapStorage = new HashMapStorage();
        this.map = hashMapStorage;
    }

    @Override
    public final int getSize() {
        return this.map.size;
    }

    @Override
    public final boolean add(Object obj) {
        // A negative index from addKey is reported as false; zero or any positive index counts as
        // an add.
        return this.map.addKey(obj) >= 0;
    }

    @Override
    public final boolean addAll(Collection collection) {
        // getClass() is called only to throw NullPointerException for a null collection before
        // anything else runs.
        collection.getClass();
        // The mutability check runs whatever the collection holds, so read-only storage fails here
        // even when the collection is empty.
        this.map.checkIsMutable();
        return super.addAll(collection);
    }

    @Override
    public final void clear() {
        this.map.clear();
    }

    @Override
    public final boolean contains(Object obj) {
        return this.map.containsKey(obj);
    }

    @Override
    public final boolean isEmpty() {
        return this.map.isEmpty();
    }

    @Override
    public final Iterator iterator() {
        return new ElementIterator(this.map, (byte) 1);
    }

    @Override
    public final boolean remove(Object obj) {
        HashMapStorage hashMapStorage = this.map;
        hashMapStorage.checkIsMutable();
        // A negative index means the key is absent, so nothing changes and the call returns false.
        int index = hashMapStorage.findKey(obj);
        if (index < 0) {
            return false;
        }
        hashMapStorage.removeKeyAt(index);
        return true;
    }

    @Override
    public final boolean removeAll(Collection collection) {
        collection.getClass();
        this.map.checkIsMutable();
        return super.removeAll(collection);
    }

    @Override
    public final boolean retainAll(Collection collection) {
        collection.getClass();
        this.map.checkIsMutable();
        return super.retainAll(collection);
    }

    /**
     * Wraps the given storage as it is; a null argument is rejected by the getClass() call.
     */
    public MapKeySet(HashMapStorage hashMapStorage) {
        super(0);
        hashMapStorage.getClass();
        this.map = hashMapStorage;
    }
}
