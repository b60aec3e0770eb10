/*
 * Walks a SubList with a cursor index into the list's backing array, starting at the list's
 * offset. lastIndex records the last returned position, so remove and set know which element to
 * touch. next, previous, remove, set and add each first compare the list's modification count with
 * the expected one. That expected count is taken at creation and again after the iterator's own
 * remove or add.
 */
package unnamed;

import java.util.ConcurrentModificationException;
import java.util.ListIterator;
import java.util.NoSuchElementException;

/** The list iterator of a SubList; it fails fast when the list was changed behind its back. */
public final class SubListIterator implements ListIterator<Object> {
    private final SubList list;
    private int index;
    /**
     * A value of -1 means no element is available to remove or set; it is reset by remove and add.
     */
    private int lastIndex = -1;
    private int expectedModCount;

    public SubListIterator(SubList list, int index) {
        this.list = list;
        this.index = index;
        this.expectedModCount = SubList.modCountOf(list);
    }

    private void checkForComodification() {
        if (SubList.modCountOf(list) != expectedModCount) {
            throw new ConcurrentModificationException();
        }
    }

    @Override
    public boolean hasNext() {
        return index < list.size;
    }

    @Override
    public boolean hasPrevious() {
        return index > 0;
    }

    @Override
    public Object next() {
        checkForComodification();
        if (index >= list.size) {
            throw new NoSuchElementException();
        }
        // Example: with index 2, this returns objects[offset + 2] and leaves index 3 and lastIndex
        // 2.
        lastIndex = index++;
        return list.objects[list.offset + lastIndex];
    }

    @Override
    public Object previous() {
        checkForComodification();
        if (index <= 0) {
            throw new NoSuchElementException();
        }
        lastIndex = --index;
        return list.objects[list.offset + lastIndex];
    }

    @Override
    public int nextIndex() {
        return index;
    }

    @Override
    public int previousIndex() {
        return index - 1;
    }

    @Override
    public void remove() {
        checkForComodification();
        if (lastIndex == -1) {
            throw new IllegalStateException("Call next() or previous() before removing element from the iterator.");
        }
        list.removeAt(lastIndex);
        // Moves the cursor back to the removed slot. If next() returned position 3, index goes
        // from 4 back to 3, where the following element now sits.
        index = lastIndex;
        lastIndex = -1;
        // The iterator's own change alters the count, so it re-reads the count to avoid failing on
        // the next call.
        expectedModCount = SubList.modCountOf(list);
    }

    @Override
    public void set(Object element) {
        checkForComodification();
        if (lastIndex == -1) {
            throw new IllegalStateException("Call next() or previous() before replacing element from the iterator.");
        }
        list.set(lastIndex, element);
    }

    @Override
    public void add(Object element) {
        checkForComodification();
        // Inserts before the cursor and steps past the new element, so the next call to next()
        // returns the element it would have returned before the add.
        list.add(index++, element);
        lastIndex = -1;
        expectedModCount = SubList.modCountOf(list);
    }
}
