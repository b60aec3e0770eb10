/*
 * Walks a SimpleArrayMap by index and hands itself out as each entry, so reading or setting the
 * key and value acts on the map at the current index. Removing shifts later entries down, so the
 * cursor and the last index both step back one.
 */
package unnamed;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Objects;

/**
 * Iterates the entries of a SimpleArrayMap; the iterator is itself the current entry (as
 * androidx.collection's ArrayMap.MapIterator), so setValue writes through and remove drops it.
 */
public final class EntryIterator implements Iterator, Map.Entry {
    public final SimpleArrayMap map;
    /**
     * The last index still to visit, lowered only by this iterator's remove.
     */
    public int end;
    /**
     * Starts at -1 so that the first next lands on index 0.
     */
    public int index = -1;
    public boolean entryValid;

    public EntryIterator(SimpleArrayMap map) {
        this.map = map;
        this.end = map.size - 1;
    }

    @Override
    public boolean hasNext() {
        return this.index < this.end;
    }

    @Override
    public Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        this.index++;
        this.entryValid = true;
        return this;
    }

    @Override
    public void remove() {
        if (!this.entryValid) {
            throw new IllegalStateException();
        }
        // removeAt shifts later entries left, so the index steps back and the next call lands on
        // the entry that moved into this slot. Example: size 3, remove at 1 leaves index 0 and end
        // 1, so next returns index 1.
        this.map.removeAt(this.index);
        this.index--;
        this.end--;
        this.entryValid = false;
    }

    @Override
    public Object getKey() {
        checkValid();
        return this.map.keyAt(this.index);
    }

    @Override
    public Object getValue() {
        checkValid();
        return this.map.valueAt(this.index);
    }

    @Override
    public Object setValue(Object value) {
        checkValid();
        return this.map.setValueAt(this.index, value);
    }

    @Override
    public boolean equals(Object other) {
        checkValid();
        if (!(other instanceof Map.Entry)) {
            return false;
        }
        Map.Entry entry = (Map.Entry) other;
        return Objects.equals(entry.getKey(), this.map.keyAt(this.index))
                && Objects.equals(entry.getValue(), this.map.valueAt(this.index));
    }

    @Override
    public int hashCode() {
        checkValid();
        return Objects.hashCode(this.map.keyAt(this.index)) ^ Objects.hashCode(this.map.valueAt(this.index));
    }

    @Override
    public String toString() {
        return getKey() + "=" + getValue();
    }

    private void checkValid() {
        if (!this.entryValid) {
            throw new IllegalStateException("This container does not support retaining Map.Entry objects");
        }
        // An entry read after the map shrank below the cursor by some other route fails as a
        // concurrent modification.
        if (this.index > this.map.size - 1) {
            throw new ConcurrentModificationException();
        }
    }
}
