/*
 * Lazily views a window of another sequence. take and drop only narrow the window by index
 * arithmetic, without touching the source. Iteration walks the source from its start, discards
 * elements before startIndex, and stops at endIndex or when the source runs out. Indices are
 * checked once, in the constructor, so every slice built from this one keeps 0 <= startIndex <=
 * endIndex.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

/** The elements of a sequence from startIndex up to, not including, endIndex. */
public final class Slice implements Sequence<Object>, TakeableSequence<Object> {
    public final Sequence<Object> source;
    public final int startIndex;
    public final int endIndex;

    public Slice(Sequence<Object> source, int startIndex, int endIndex) {
        if (startIndex < 0 || endIndex < 0 || endIndex < startIndex) {
            throw new IllegalArgumentException("startIndex " + startIndex + ", endIndex " + endIndex);
        }
        this.source = source;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
    }

    @Override
    public Sequence<Object> take(int n) {
        // For the window 2..5 (size 3), take(5) returns this slice unchanged and take(2) narrows
        // it to 2..4.
        return n >= endIndex - startIndex ? this : new Slice(source, startIndex, startIndex + n);
    }

    @Override
    public Sequence<Object> drop(int n) {
        // Dropping the whole size or more leaves an empty window at endIndex instead of going past
        // it; drop(1) on 2..5 gives 3..5.
        return n >= endIndex - startIndex ? new Slice(source, endIndex, endIndex) : new Slice(source, startIndex + n, endIndex);
    }

    @Override
    public Iterator<Object> iterator() {
        return new Iterator<Object>() {
            private final Iterator<Object> it = source.iterator();
            private int position;

            // position counts source elements consumed, so a source shorter than startIndex just
            // yields nothing.
            private void skip() {
                while (position < startIndex && it.hasNext()) {
                    it.next();
                    position++;
                }
            }

            @Override
            public boolean hasNext() {
                skip();
                return position < endIndex && it.hasNext();
            }

            @Override
            public Object next() {
                skip();
                if (position >= endIndex) {
                    throw new NoSuchElementException();
                }
                position++;
                return it.next();
            }
        };
    }
}
