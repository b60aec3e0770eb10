package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterator over an IndexRange. hasNext and hasMore are the same flag under the two names the
 * callers read.
 */
public final class IndexIterator implements Iterator<Integer> {
    private final int last;
    private int next;
    public boolean hasNext;
    public boolean hasMore;

    public IndexIterator(int first, int last) {
        this.last = last;
        this.next = first;
        this.hasNext = first <= last;
        this.hasMore = this.hasNext;
    }

    @Override
    public boolean hasNext() {
        return hasNext;
    }

    public int nextInt() {
        if (!hasNext) throw new NoSuchElementException();
        int value = next;
        if (value == last) {
            hasNext = false;
        } else {
            next++;
        }
        hasMore = hasNext;
        return value;
    }

    @Override
    public Integer next() {
        return nextInt();
    }
}
