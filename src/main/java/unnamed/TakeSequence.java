/*
 * Limits a sequence to its first count elements, lazily: each iterator() wraps a fresh source
 * iterator with a countdown, while take and drop build new views without walking anything.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

/** The first count elements of a sequence (Kotlin's take). */
public final class TakeSequence implements Sequence<Object>, TakeableSequence<Object> {
    public final Sequence<Object> source;
    public final int count;

    public TakeSequence(Sequence<Object> source, int count) {
        // Zero is allowed and gives an empty sequence.
        if (count < 0) {
            throw new IllegalArgumentException("count must be non-negative, but was " + count + '.');
        }
        this.source = source;
        this.count = count;
    }

    @Override
    public Sequence<Object> take(int n) {
        // With count 5, take(7) returns this and take(2) returns a new TakeSequence of 2.
        return n >= count ? this : new TakeSequence(source, n);
    }

    @Override
    public Sequence<Object> drop(int n) {
        // With count 5, drop(2) gives Slice(source, 2, 5), and drop(9) gives Slice(source, 5, 5).
        return n >= count ? new Slice(source, count, count) : new Slice(source, n, count);
    }

    @Override
    public Iterator<Object> iterator() {
        return new Iterator<Object>() {
            private int left = count;
            private final Iterator<Object> it = source.iterator();

            @Override
            public boolean hasNext() {
                return left > 0 && it.hasNext();
            }

            @Override
            public Object next() {
                // Only left is checked here; if the source runs out first, it.next() decides what
                // is thrown.
                if (left == 0) {
                    throw new NoSuchElementException();
                }
                left--;
                return it.next();
            }
        };
    }
}
