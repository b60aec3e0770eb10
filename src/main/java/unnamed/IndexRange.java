package unnamed;

import java.util.Iterator;

/**
 * The ints from first to last inclusive (an empty range when last < first); its iterator is an
 * IndexIterator, which callers read through its hasNext/hasMore fields and nextInt().
 */
public final class IndexRange implements Iterable<Integer> {
    public final int first;
    public final int last;

    public IndexRange(int first, int last) {
        this.first = first;
        this.last = last;
    }

    /** The ints from start up to, not including, end. */
    public static IndexRange until(int start, int end) {
        return new IndexRange(start, end - 1);
    }

    public boolean isEmpty() {
        return first > last;
    }

    public boolean contains(int value) {
        return first <= value && value <= last;
    }

    public int size() {
        return isEmpty() ? 0 : last - first + 1;
    }

    @Override
    public Iterator<Integer> iterator() {
        return new IndexIterator(first, last);
    }
}
