/*
 * Keeps elements in backing[0, length). The array is usually longer than length, and slots past
 * length are nulled on removal. The public get, set, add and removeAt check readOnly and the
 * index, then call the unchecked *Internal methods. Sub lists use those same methods, and each
 * change bumps modCount so views can spot it. subList hands the current backing array and its
 * offsets to a SubList view.
 */
package unnamed;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.RandomAccess;

/**
 * A growable array list whose sub lists (SubList) write through to it (Kotlin's ListBuilder):
 * backing holds the elements, readOnly freezes it, modCount tells sub lists about changes.
 */
public final class RootList extends AbstractListBase implements RandomAccess, Serializable {
    /**
     * ensureExtra grows the list by swapping in a new array, so a reference kept to an older array
     * does not see later writes.
     */
    public Object[] backing;
    public int length;
    public boolean readOnly;

    /**
     * A negative capacity is treated as zero.
     */
    public RootList(int initialCapacity) {
        super(0);
        this.backing = new Object[Math.max(initialCapacity, 0)];
    }

    public static int modCountOf(RootList list) {
        return list.modCount;
    }

    private void checkMutable() {
        if (readOnly) {
            CollectionErrors.throwReadOnly();
        }
    }

    /**
     * Grows to the larger of what is needed and 1.5 times the old size plus one. For example,
     * capacity 10 with length 10 and n = 1 gives max(11, 16) = 16, and capacity 0 with n = 1 gives
     * 1.
     */
    private void ensureExtra(int n) {
        if (length + n > backing.length) {
            backing = Arrays.copyOf(backing, Math.max(length + n, backing.length * 3 / 2 + 1));
        }
    }

    @Override
    public Object get(int index) {
        ArrayChecks.checkElementIndex(index, length);
        return backing[index];
    }

    @Override
    public Object set(int index, Object element) {
        checkMutable();
        ArrayChecks.checkElementIndex(index, length);
        Object old = backing[index];
        backing[index] = element;
        return old;
    }

    @Override
    public int size() {
        return length;
    }

    @Override
    public void add(int index, Object element) {
        checkMutable();
        ArrayChecks.checkPositionIndex(index, length);
        addInternal(index, element);
    }

    @Override
    public Object removeAt(int index) {
        checkMutable();
        ArrayChecks.checkElementIndex(index, length);
        return removeInternal(index);
    }

    @Override
    public List<Object> subList(int fromIndex, int toIndex) {
        ArrayChecks.checkRangeIndexes(fromIndex, toIndex, length);
        return new SubList(backing, fromIndex, toIndex - fromIndex, null, this);
    }

    /**
     * Expects an index already checked against [0, length]. It shifts the tail right by one, so
     * index == length appends.
     */
    public void addInternal(int index, Object element) {
        modCount++;
        ensureExtra(1);
        System.arraycopy(backing, index, backing, index + 1, length - index);
        backing[index] = element;
        length++;
    }

    /**
     * n is taken as the number of elements. A gap of n slots is opened and filled in iteration
     * order.
     */
    public void addAllInternal(int index, Collection<?> elements, int n) {
        modCount++;
        ensureExtra(n);
        System.arraycopy(backing, index, backing, index + n, length - index);
        int at = index;
        for (Object element : elements) {
            backing[at++] = element;
        }
        length += n;
    }

    public Object removeInternal(int index) {
        modCount++;
        Object old = backing[index];
        System.arraycopy(backing, index + 1, backing, index, length - index - 1);
        // Nulls the freed last slot so the array holds no reference to a removed element.
        backing[--length] = null;
        return old;
    }

    public void removeRangeInternal(int start, int count) {
        // Counts as a change only when count > 0. With count 0 the copy and the fill change
        // nothing.
        if (count > 0) {
            modCount++;
        }
        System.arraycopy(backing, start + count, backing, start, length - start - count);
        Arrays.fill(backing, length - count, length, null);
        length -= count;
    }

    /** Keeps (retain) or drops the elements of [start, start + count) found in elements. */
    public int batchRemoveInternal(int start, int count, Collection<?> elements, boolean retain) {
        // Compacts the kept elements forward in place, then slides the tail after the range down.
        // For example, range [2, 5) of length 7 with one element kept leaves it at index 2, moves
        // the two tail elements to 3 and 4, nulls 5 and 6, and returns 2.
        int kept = 0;
        for (int i = 0; i < count; i++) {
            Object element = backing[start + i];
            if (elements.contains(element) == retain) {
                backing[start + kept++] = element;
            }
        }
        int removed = count - kept;
        System.arraycopy(backing, start + count, backing, start + kept, length - start - count);
        Arrays.fill(backing, length - removed, length, null);
        length -= removed;
        if (removed > 0) {
            modCount++;
        }
        return removed;
    }
}
