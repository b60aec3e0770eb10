/*
 * Steps through an int progression from first toward last by step, yielding boxed or primitive
 * ints. It stops by testing equality with last, so last must be a value the progression actually
 * reaches.
 */
package unnamed;

import java.util.Iterator;

public final class IntProgressionIterator implements Iterator, ResettableIterator {
    public final int step;
    public final int end;
    public boolean hasNext;
    public int next;

    public IntProgressionIterator(int first, int last, int step) {
        this.step = step;
        this.end = last;
        boolean z = true;
        // The range is empty when it runs the wrong way for the sign of step; for example, first
        // 5, last 2 and step 1 leaves hasNext false.
        if (step > 0 ? first > last : first < last) {
            z = false;
        }
        this.hasNext = z;
        // An empty range parks next at last, so a nextInt call finds next equal to end with
        // hasNext false and throws.
        this.next = this.hasNext ? first : last;
    }

    @Override
    public final boolean hasNext() {
        return this.hasNext;
    }

    @Override
    public final Object next() {
        return Integer.valueOf(nextInt());
    }

    /**
     * Example: first 1, last 7 and step 3 returns 1 and 4 by stepping, then 7, which clears
     * hasNext.
     */
    public final int nextInt() {
        int value = this.next;
        if (value == this.end) {
            if (!this.hasNext) {
                Errors.throwNoSuchElement();
                return 0;
            }
            this.hasNext = false;
        } else {
            this.next = this.step + value;
        }
        return value;
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
