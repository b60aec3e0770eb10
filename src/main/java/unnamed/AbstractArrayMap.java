/*
 * Entries stay sorted by key hash, so lookups binary-search hashes and then compare keys within
 * the run of equal hashes. indexOfKey sends null keys to indexOfNull, which uses hash 0, and other
 * keys to indexOf. A negative result is the complement of the slot where the key belongs, and put
 * inserts there. removeAt shifts entries back, and equals, hashCode and toString read entries by
 * index.
 */
package unnamed;

import java.util.Arrays;
import java.util.ConcurrentModificationException;
import java.util.Map;

/**
 * A small map kept in two parallel arrays (androidx's SimpleArrayMap): hashes holds the key hashes
 * in ascending order, keyValues the key and value of each entry side by side, found by binary
 * search. Cheaper than a HashMap for a few dozen entries.
 */
public class AbstractArrayMap {
    private static final int[] EMPTY_INTS = new int[0];
    private static final Object[] EMPTY_OBJECTS = new Object[0];

    /**
     * Entry i keeps its hash at hashes[i], its key at keyValues[2i] and its value at
     * keyValues[2i+1]; only the first size entries are live.
     */
    public int[] hashes;
    public Object[] keyValues;
    public int size;

    /**
     * A capacity of 0 shares the static empty arrays, so nothing is allocated until the first put.
     */
    public AbstractArrayMap(int capacity) {
        if (capacity == 0) {
            hashes = EMPTY_INTS;
            keyValues = EMPTY_OBJECTS;
        } else {
            hashes = new int[capacity];
            keyValues = new Object[capacity << 1];
        }
    }

    private int indexOf(Object key, int hash) {
        int n = size;
        if (n == 0) {
            return ~0;
        }
        // A negative result means no entry has this hash and already encodes the insertion point;
        // a hit may land anywhere in a run of equal hashes, so a different key there needs the
        // scans below.
        int index = Arrays.binarySearch(hashes, 0, n, hash);
        if (index < 0 || key.equals(keyValues[index << 1])) {
            return index;
        }
        // Several keys may share a hash: look after, then before the match.
        int end;
        for (end = index + 1; end < n && hashes[end] == hash; end++) {
            if (key.equals(keyValues[end << 1])) {
                return end;
            }
        }
        for (int i = index - 1; i >= 0 && hashes[i] == hash; i--) {
            if (key.equals(keyValues[i << 1])) {
                return i;
            }
        }
        // Hash present but key absent: with hashes [3,5,5,9] and a new key of hash 5, the forward
        // scan stops at end 3, so ~3 = -4 is returned and put inserts at slot 3.
        return ~end;
    }

    private int indexOfNull() {
        int n = size;
        if (n == 0) {
            return ~0;
        }
        // Null keys are stored under hash 0 and matched by reference to null rather than by
        // equals.
        int index = Arrays.binarySearch(hashes, 0, n, 0);
        if (index < 0 || keyValues[index << 1] == null) {
            return index;
        }
        int end;
        for (end = index + 1; end < n && hashes[end] == 0; end++) {
            if (keyValues[end << 1] == null) {
                return end;
            }
        }
        for (int i = index - 1; i >= 0 && hashes[i] == 0; i--) {
            if (keyValues[i << 1] == null) {
                return i;
            }
        }
        return ~end;
    }

    /** The entry index of the key, or a negative number when it is absent. */
    public int indexOfKey(Object key) {
        return key == null ? indexOfNull() : indexOf(key, key.hashCode());
    }

    public int indexOfValue(Object value) {
        int n = size * 2;
        // Values sit at odd slots, so a match at slot 5 is entry 5 >> 1 = 2.
        for (int i = 1; i < n; i += 2) {
            Object v = keyValues[i];
            if (value == null ? v == null : value.equals(v)) {
                return i >> 1;
            }
        }
        return -1;
    }

    public boolean containsKey(Object key) {
        return indexOfKey(key) >= 0;
    }

    public boolean containsValue(Object value) {
        return indexOfValue(value) >= 0;
    }

    public Object get(Object key) {
        int index = indexOfKey(key);
        // Null comes back both for an absent key and for a key mapped to null; containsKey tells
        // them apart.
        return index >= 0 ? keyValues[(index << 1) + 1] : null;
    }

    public Object keyAt(int index) {
        return keyValues[index << 1];
    }

    public Object valueAt(int index) {
        return keyValues[(index << 1) + 1];
    }

    public Object setValueAt(int index, Object value) {
        int at = (index << 1) + 1;
        Object old = keyValues[at];
        keyValues[at] = value;
        return old;
    }

    public boolean isEmpty() {
        return size <= 0;
    }

    public int size() {
        return size;
    }

    public Object put(Object key, Object value) {
        int n = size;
        int hash = key == null ? 0 : key.hashCode();
        int index = key == null ? indexOfNull() : indexOf(key, hash);
        if (index >= 0) {
            return setValueAt(index, value);
        }
        index = ~index;
        if (n >= hashes.length) {
            // Capacity grows to 4 below 4 entries, to 8 below 8, then by half again: 8 becomes 12,
            // 12 becomes 18.
            int grown = n >= 8 ? n + (n >> 1) : n >= 4 ? 8 : 4;
            hashes = Arrays.copyOf(hashes, grown);
            keyValues = Arrays.copyOf(keyValues, grown << 1);
            // If size changed while the arrays were copied, the insertion point no longer holds,
            // so put throws instead of writing.
            if (n != size) {
                throw new ConcurrentModificationException();
            }
        }
        if (index < n) {
            System.arraycopy(hashes, index, hashes, index + 1, n - index);
            System.arraycopy(keyValues, index << 1, keyValues, (index + 1) << 1, (n - index) << 1);
        }
        hashes[index] = hash;
        keyValues[index << 1] = key;
        keyValues[(index << 1) + 1] = value;
        size++;
        return null;
    }

    public Object remove(Object key) {
        int index = indexOfKey(key);
        return index >= 0 ? removeAt(index) : null;
    }

    public Object removeAt(int index) {
        Object old = keyValues[(index << 1) + 1];
        int n = size;
        if (n <= 1) {
            clear();
            return old;
        }
        System.arraycopy(hashes, index + 1, hashes, index, n - index - 1);
        System.arraycopy(keyValues, (index + 1) << 1, keyValues, index << 1, (n - index - 1) << 1);
        // The vacated last pair is nulled so the map stops holding those objects.
        keyValues[(n - 1) << 1] = null;
        keyValues[((n - 1) << 1) + 1] = null;
        size = n - 1;
        return old;
    }

    public void clear() {
        if (size > 0) {
            hashes = EMPTY_INTS;
            keyValues = EMPTY_OBJECTS;
            size = 0;
        }
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other instanceof AbstractArrayMap) {
            AbstractArrayMap map = (AbstractArrayMap) other;
            if (size != map.size) {
                return false;
            }
            for (int i = 0; i < size; i++) {
                Object key = keyAt(i);
                Object value = valueAt(i);
                Object theirs = map.get(key);
                // A null value matches only if the other map has the key and maps it to null,
                // since get also returns null for a missing key.
                if (value == null ? theirs != null || !map.containsKey(key) : !value.equals(theirs)) {
                    return false;
                }
            }
            return true;
        }
        // Any java.util.Map with the same entries compares equal, judged by its own get and
        // containsKey.
        if (other instanceof Map) {
            Map<?, ?> map = (Map<?, ?>) other;
            if (size != map.size()) {
                return false;
            }
            for (int i = 0; i < size; i++) {
                Object key = keyAt(i);
                Object value = valueAt(i);
                Object theirs = map.get(key);
                if (value == null ? theirs != null || !map.containsKey(key) : !value.equals(theirs)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        int result = 0;
        for (int i = 0; i < size; i++) {
            Object value = keyValues[(i << 1) + 1];
            // Each entry adds keyHash ^ valueHash, the Map.Entry formula, so the sum matches a
            // java.util.Map with the same entries.
            result += hashes[i] ^ (value == null ? 0 : value.hashCode());
        }
        return result;
    }

    @Override
    public String toString() {
        if (isEmpty()) {
            return "{}";
        }
        StringBuilder out = new StringBuilder(size * 28).append('{');
        for (int i = 0; i < size; i++) {
            if (i > 0) {
                out.append(", ");
            }
            Object key = keyAt(i);
            // A map stored inside itself prints as (this Map) instead of recursing without end.
            out.append(key == this ? "(this Map)" : key).append('=');
            Object value = valueAt(i);
            out.append(value == this ? "(this Map)" : value);
        }
        return out.append('}').toString();
    }
}
